/*
 * Matisse image engine type; its body declares no members.
 */
package vip.mae.utils;

import com.zhihu.matisse.engine.ImageEngine;

public class Glide4Engine implements ImageEngine {
}

/*
 * Subclass adding nothing to ScaleTransformer, so it behaves exactly like it.
 */
package vip.mae.ui.zhaojiwei.entity;

import vip.mae.ui.zhaojiwei.ScaleTransformer;

public class Transformer extends ScaleTransformer {
}

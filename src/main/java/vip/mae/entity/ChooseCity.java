/*
 * Empty class with no fields or methods, so it holds no data.
 */
package vip.mae.entity;

public class ChooseCity {
}

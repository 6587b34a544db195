/*
 * Declares an empty final class with no fields or methods.
 */
package vip.mae.ui.act.ai;

public final class AIUploadImageActivity$$ExternalSyntheticBackport0 {
}

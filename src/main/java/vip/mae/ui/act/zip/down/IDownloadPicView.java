/*
 * Lets the presenter ask its host to hide the dialog when the server reports a nonzero code.
 */
package vip.mae.ui.act.zip.down;

public interface IDownloadPicView {
    //隐藏view
    void hideAlert();
}

/*
 * Declares the dialog presenter's steps: set the land id, show or prepare the dialog, start the
 * zip download, and release listeners on destroy.
 */
package vip.mae.ui.act.zip.down;

import vip.mae.entity.DownloadLand;

public interface IDownloadPicPresenter {
    //传需要下载的景点的id
    void startDownload(int id);

    //展示dialog
    void showAlert();

    //准备dialog
    void prepareAlert(boolean isShow);

    //开始下载
    void startDownloadFile(DownloadLand.DataBean data);

    //activity销毁
    void onActDestroy();
}

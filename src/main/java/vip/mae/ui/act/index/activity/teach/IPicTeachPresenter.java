package vip.mae.ui.act.index.activity.teach;

/**
 * Actions the presenter exposes to its screen; progress display goes through IPicTeachView.
 */
public interface IPicTeachPresenter {

    /**初始相机*/
    void initCamera();
    /**重拍*/
    void chongpai();
    /**修图*/
    void xiutu();
    void yinge();
    /**相册*/
    void xiangce();
    /**保存*/
    void baocun();
    /**预览拍好的照片*/
    void yulan();

}

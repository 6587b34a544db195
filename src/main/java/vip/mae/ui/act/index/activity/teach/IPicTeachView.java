/*
 * Lets a presenter show and hide a progress indicator on its view.
 */
package vip.mae.ui.act.index.activity.teach;

public interface IPicTeachView {
    void showHud();
    void dismissHud();

}

/* Stand-in for the Baidu Map SDK (com.baidu.mapapi), not served by any registry: a map host that draws nothing. */
package com.baidu.mapapi.map;

public class TitleOptions {
    private String text;

    public TitleOptions text(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public TitleOptions titleBgColor(int color) {
        return this;
    }

    public TitleOptions titleAnchor(float x, float y) {
        return this;
    }

    public TitleOptions titleOffset(int x, int y) {
        return this;
    }

    public TitleOptions titleFontSize(int size) {
        return this;
    }
}

/*
 * Holds one open-state value as a string, with a plain getter and setter.
 */
package vip.mae.entity;

public class CameraIsOpen{
    private String isOpen;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }
}

/*
 * Holds one saved image's file path, a title and a Boolean flag. Only the path can be read back,
 * through getPath.
 */
package com.jalmeria.editor.bodyshapeeditor;

public class CreationItem {

    public Boolean flag;
    private String path;
    private String title;

    public String getPath() {
        return this.path;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setPath(String str) {
        this.path = str;
    }

}

/*
 * Mutable bean holding a description, a parent id and a file URL. It is filled through setters
 * after the implicit no-argument constructor, and every field starts as null.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

public class ShoutDummy {
    private String description;
    private String parentId;
    private String fileUrl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String _description) {
        this.description = _description;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String _parentId) {
        this.parentId = _parentId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String _fileUrl) {
        this.fileUrl = _fileUrl;
    }
}

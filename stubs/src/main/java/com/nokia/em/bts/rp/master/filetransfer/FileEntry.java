/* Replacement for the outside framework class com.nokia.em.bts.rp.master.filetransfer.FileEntry: the plain description of one file to transfer. */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Describes one file to transfer: where it is, how to reach it and what is known about it.
 * The library calls some properties under several names; each property has one field.
 */
public class FileEntry {
    private String name;
    private String path;
    private String host;
    private int port;
    private String user;
    private char[] password;
    private String label;
    private char[] content;
    private String state;
    private String type;
    private String version;
    private String size;
    private String progress;
    private String identifier;
    private String checksum;

    public FileEntry() {
    }

    public FileEntry(String name, String address, String user, char[] password) {
        this.name = name;
        this.host = address;
        this.user = user;
        this.password = password;
    }

    public FileEntry(String host, int port, String user, char[] password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return name;
    }

    public void setFileName(String name) {
        this.name = name;
    }

    public char[] getRawName() {
        return name == null ? null : name.toCharArray();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return path;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAddress() {
        return host;
    }

    public void setAddress(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserName(String user) {
        this.user = user;
    }

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDirectory() {
        return label;
    }

    public void setDirectory(String label) {
        this.label = label;
    }

    public void setContent(char[] content) {
        this.content = content;
    }

    public void setData(char[] content) {
        this.content = content;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return state;
    }

    public void setStatus(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}

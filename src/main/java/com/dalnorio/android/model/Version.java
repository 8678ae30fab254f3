/*
 * Carries the stored database and image versions plus the server's answer: whether each needs an
 * upgrade and which new version to record. synchronize reads the two flags to choose which steps
 * run, passes the new database version to syncDB and the new image version to syncImages.
 */
package com.dalnorio.android.model;

public class Version implements DalnorioType {

    /**
     * These boxed Integers stay null until set, so unboxing an unset one throws.
     */
    Integer dbVersion;
    Integer imageVersion;
    Integer newDbVersion;
    Integer newImageVersion;
    /**
     * The two flags default to false, so a Version with neither set triggers no upgrade.
     */
    boolean upgradeDB;
    boolean upgradeImage;

    public boolean isUpgradeDB() {
        return upgradeDB;
    }

    public void setUpgradeDB(boolean upgradeDB) {
        this.upgradeDB = upgradeDB;
    }

    public boolean isUpgradeImage() {
        return upgradeImage;
    }

    public void setUpgradeImage(boolean upgradeImage) {
        this.upgradeImage = upgradeImage;
    }

    public Integer getNewDbVersion() {
        return newDbVersion;
    }

    public void setNewDbVersion(Integer newDbVersion) {
        this.newDbVersion = newDbVersion;
    }

    public Integer getNewImageVersion() {
        return newImageVersion;
    }

    public void setNewImageVersion(Integer newImageVersion) {
        this.newImageVersion = newImageVersion;
    }

    public Integer getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(Integer dbVersion) {
        this.dbVersion = dbVersion;
    }

    public Integer getImageVersion() {
        return imageVersion;
    }

    public void setImageVersion(Integer imageVersion) {
        this.imageVersion = imageVersion;
    }


}

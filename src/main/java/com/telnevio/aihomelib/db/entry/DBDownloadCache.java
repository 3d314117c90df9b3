/*
 * An entity mapped by DBDownloadCacheDao. Its row key _Id is stored in the _id column, and url and
 * filePath are stored as text. The key is null until an insert writes back the assigned row id.
 */
package com.telnevio.aihomelib.db.entry;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * A downloaded file: its url and where it was saved.
 */
@Entity
public class DBDownloadCache implements DBData {
    /**
     * nameInDb sets the column to "_id", which matches DBDownloadCacheDao.Properties._Id.
     */
    @Id(autoincrement = true)
    @Property(nameInDb = "_id")
    private Long _Id;
    private String url;
    private String filePath;

    /**
     * Used by the DAO's readEntity; the argument order follows the column order _id, URL,
     * FILE_PATH.
     */
    public DBDownloadCache(Long _Id, String url, String filePath) {
        this._Id = _Id;
        this.url = url;
        this.filePath = filePath;
    }

    public DBDownloadCache() {
    }

    public Long get_Id() {
        return this._Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

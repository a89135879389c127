package com.brinotix.mediamanager.datalayer.api.dv.user.req;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * Repository name for a request. An unset or empty name falls back to the configured default.
 */
public class ItemRepositoryQuery {

    public static final String REPO_LINK = "/repository/";
    private String mName;

    public String getName() {
        if (mName == null || mName.equals("")) {
            return ApiConfigManager.getInstance().getDefaultRepoName();
        }
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setName(Path path) throws GuiException {
        if (path == null || path.getPath() == null) {
            throw new GuiException("ERR_DL_0002", "Parameters of repository are not correct");
        }
        String pathSt = path.getPath();
        int index = pathSt.indexOf(REPO_LINK);
        // The name is the text between "/repository/" and the next "/". For example
        // ".../repository/main/file" gives "main". If there is no trailing slash, the name runs
        // to the end of the path.
        if (index >= 0) {
            int start = index + REPO_LINK.length();
            int end = pathSt.indexOf("/", start);
            mName = pathSt.substring(start, end >= 0 ? end : pathSt.length());
        }
    }

}

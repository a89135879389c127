package com.brinotix.mediamanager.gui.description.dto.query;

/**
 * DTO used for listing the items under one folder path; an empty or null path means the root.
 */
public class PathListQueryDto extends ListQueryDto {

    private String mPath;

    public PathListQueryDto(final String path) {
        // Not normalised: null and "" are kept as given, and callers treat both as the root.
        mPath = path;
    }

    /**
     * Copies the fields the ListQueryDto copy constructor copies, then sets the path.
     */
    public PathListQueryDto(final ListQueryDto query, final String path) {
        super(query);
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}

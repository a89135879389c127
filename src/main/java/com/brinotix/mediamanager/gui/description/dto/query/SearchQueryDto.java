package com.brinotix.mediamanager.gui.description.dto.query;

/**
 * A list query narrowed by a search text typed by the user.
 */
public class SearchQueryDto extends PathListQueryDto {

    private String mQueryName;

    /**
     * Wraps a built list query: its fields are copied (as the ListQueryDto copy constructor does),
     * the search text, the folder path and the repository name are set here.
     */
    public SearchQueryDto(final ListQueryDto query, final String queryName, final String path,
            final String repoName) {
        // The path is set in super, before the search text and repository name below.
        super(query, path);
        mQueryName = queryName;
        // Runs after the copy in super, so repoName replaces any repository name taken from query.
        setRepoName(repoName);
    }

    /**
     * The search text; null when the query has none.
     */
    public String getQueryName() {
        return mQueryName;
    }
}

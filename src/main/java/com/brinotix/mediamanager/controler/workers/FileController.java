/*
 * Declares what a GUI-facing file controller offers: listing description items, fetching one
 * item's details, and deleting, sending and sharing files. It also checks whether a file exists or
 * has the expected size, locally or remotely, and downloads a file to a Path through a
 * DownloadCallback. Download control covers pause, resume and a paused query, plus a sum and
 * counters of failed attempts against a maximum. Most operations report failure as GuiException;
 * download may also throw Apache HttpCore's HttpException.
 */
package com.brinotix.mediamanager.controler.workers;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.gui.callback.DownloadCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;

import org.apache.http.HttpException;

public interface FileController {

    /**
     * The returned container and the callback share the DescriptionContainer type, so
     * implementations can deliver the same result type both ways.
     */
    DescriptionContainer getDescriptionsItems(ListQueryDto listQuery, ListGuiCallback<DescriptionContainer> guiCallback) throws GuiException;

    DetailDescriptionItem getDetailedItem(ItemQueryDto descriptionQuery) throws GuiException;

    Path deleteFile(ItemQueryDto detailQuery) throws GuiException;

    FileQueryDetail sendMediaFile(FileQueryDetail mediaFileDetail) throws GuiException;

    FileQueryDetail shareFile(FileQueryDetail shareFileDetail) throws GuiException;

    Boolean fileExists(FileDetailQueryParameters detailQuery, String fileId);

    Boolean fileExistsRemotely(FileDetailQueryParameters detailQuery) throws GuiException;

    Path download(DownloadQuery downloadQuery, DownloadCallback<Path> downloadCallback) throws GuiException, HttpException;

    Boolean checkLocalAvailability(long fileId);

    Boolean checkRemoteAvailability(FileDetailQueryParameters fileDetailQueryParameters) throws GuiException;

    /**
     * Overloaded: this form names the remote file by a numeric id and the next by query
     * parameters; both return a primitive boolean, unlike the nullable Boolean of the other
     * checks.
     */
    boolean checkRemoteFileSize(long fileId);

    boolean checkRemoteFileSize(FileDetailQueryParameters fileDetailQueryParameters);

    Boolean checkLocalFileSize(FileDetailQueryParameters fileDetailQueryItem);

    long getSum();

    void pauseDownload();

    void resumeDownload();

    boolean isDownloadPaused();

    void setAttemptsFailed(int maxAttempnpsFailed);

    void waitUntilNotifiedLocal();

    int getAttemptsFailed();

    int getMaxAttemptsFailed();

}// class

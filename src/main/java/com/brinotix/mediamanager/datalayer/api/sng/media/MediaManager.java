/*
 * Declares two media calls: sending a file to a list of recipients, and uploading one to a social
 * network's default folder. Both return success or throw GuiException.
 */
package com.brinotix.mediamanager.datalayer.api.sng.media;

import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.UploadDto;

public interface MediaManager {

    public boolean send(FileQueryDetail file) throws GuiException;

    public boolean uploadDefaultFolder(UploadDto upload) throws GuiException;

}

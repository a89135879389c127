package com.brinotix.mediamanager.datalayer.api.dv.user;

import com.brinotix.mediamanager.cache.manager.dto.FileCacheInfo;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileContentInfo;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.FileRequestItem;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.FileRequestItemMetadata;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.UploadCallback;

import java.util.List;

/**
 * Contract for remote file transfer, detail, content and size queries against the DV server.
 */
public interface RemoteFileManager {

	/**
	 * This method provides uploading on za server
	 * 
	 * @param uploadCallback
	 * @throws GuiException
	 */
	public List<FileNode> resume(UploadCallback<List<FileNode>> uploadCallback)
			throws GuiException;

	/**
	 * validate file size on PT
	 * 
	 * @param fileSize
	 * @return boolean
	 */
	public boolean checkFileSize(long fileSize);

	/**
	 * validate file size on PT with command DV file detail
	 * 
	 * @param fileDetailQueryParameters
	 * @return boolean
	 */
	public boolean checkFileSize(
			FileDetailQueryParameters fileDetailQueryParameters);

	/**
	 * 
	 * @param fileRequestItemMetadata
	 * @return
	 * @throws GuiException
	 */
	public List<FileNode> createFinalize(
			FileRequestItemMetadata fileRequestItemMetadata)
			throws GuiException;

	/**
	 * 
	 * @param itemRepositoryQuery
	 * @param deleteQueryParameters
	 * @throws GuiException
	 */
	public void delete(ItemRepositoryQuery itemRepositoryQuery,
			DeleteQueryParameters deleteQueryParameters) throws GuiException;

	/**
	 * DV file detail API
	 * 
	 * @param itemRepositoryQuery
	 * @param fileDetailQueryParameters
	 * @return FileNode
	 * @throws GuiException
	 */
	public FileNode get(ItemRepositoryQuery itemRepositoryQuery,
			FileDetailQueryParameters fileDetailQueryParameters)
			throws GuiException;

	/**
	 * get content of a file
	 * 
	 * @param fileDetailQueryParameters
	 * @param fileCacheInfo
	 * @param onFlyOffset
	 * @return
	 * @throws GuiException
	 */
	public FileContentInfo getContent(
			FileDetailQueryParameters fileDetailQueryParameters,
			FileCacheInfo fileCacheInfo, long onFlyOffset) throws GuiException;

	/**
	 * get file size
	 * 
	 * @param fileDetailQueryParameters
	 * @return
	 * @throws GuiException
	 */
	public long getFileSize(FileDetailQueryParameters fileDetailQueryParameters)
			throws GuiException;

	/**
	 * get actual file size
	 * 
	 * @param fileDetailQueryParameters
	 * @param fileCacheInfo
	 * @param onFlyOffset
	 * @return
	 * @throws GuiException
	 */
	public long getActualFileSize(
			FileDetailQueryParameters fileDetailQueryParameters,
			FileCacheInfo fileCacheInfo, long onFlyOffset) throws GuiException;

	/**
	 * verify availability of the file
	 * 
	 * @param transactionCode
	 * @return true if the file is ready
	 * @throws GuiException
	 */
	public boolean checkAvailability(long transactionCode) throws GuiException;

	/**
	 * this method uploads a file on DV server it used in cloud backups
	 * 
	 * @param enableResume
	 * @param itemRepositoryQuery
	 * @param fileRequestItem
	 * @param uploadCallback
	 * @return
	 * @throws GuiException
	 */
	public List<FileNode> uploadWithResume(boolean enableResume,
			ItemRepositoryQuery itemRepositoryQuery,
			FileRequestItem fileRequestItem,
			UploadCallback<List<FileNode>> uploadCallback) throws GuiException;
}

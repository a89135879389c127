package com.brinotix.mediamanager.datalayer.api.dv.snapshot;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshot;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotDescription;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshots;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * Snapshot operations on the DV server, each scoped to a named repository.
 */
public interface SnapshotManager {

	/**
	 * Deletes a snapshot at a server(DV) where {@code snapshotUid} and
	 * {@code repostiory} is given.
	 * 
	 * @param snapshotUid
	 *            {@link Snapshot} id information
	 * @param repo
	 *            {@link Repository} related information
	 * @throws GuiException
	 */
	public void delete(String snapshotUid, String repo) throws GuiException;

	/**
	 * Creates a {@link Snapshot} with {@code snapshotName} is given for the
	 * {@code repositoryName} with given {@code paths[]} indicating File paths
	 * which are {@link Guid}.
	 * 
	 * @param snapshotName
	 * @param repositoryName
	 * @param paths
	 *            </br>some sample content is as follows.</br> String[] paths =
	 *            new String[3]; paths[0] =
	 *            "p99b4e11900dab95804f0636f9c9c7e53aa4992a0.1365488485760";
	 *            paths[1] =
	 *            "p7a13acf97de1b40bca783e1e433f2770c65262f5.1362490821739";
	 *            paths[2] =
	 *            "pc70f42a740b157b6025563d9ddf9b601bf8b33cb.1364940890012";
	 * @return
	 * @throws GuiException
	 */
	public SnapshotDescription create(String snapshotName, String repositoryName, String[] paths) throws GuiException;

	/**
	 * It returns a {@link Snapshots} object for the given {@code repositoryName}. </br> If it does not exist
	 * then expection is thrown.
	 * 
	 * @param repositoryName
	 * @return
	 * @throws GuiException
	 */
	public Snapshots list(String repositoryName) throws GuiException;

	/**
	 * It returns a {@link Snapshot} object filled by {@link Snapshot} information where the given
	 * {@code repositoryName} , {@code snapshotUid} are used
	 * 
	 * @param repositoryName
	 * @param snapshotUid
	 *            Snapshot id
	 * @return
	 * @throws GuiException
	 */
	public Snapshot get(String repositoryName, String snapshotUid) throws GuiException;

}

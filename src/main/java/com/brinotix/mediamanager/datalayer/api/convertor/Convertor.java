/*
 * Converts snapshot model objects from the LCC DV library into the application's own response
 * types. Each public convert copies scalar fields one to one and rebuilds link lists through
 * processDVLinks. The Snapshots form builds its descriptions by calling the SnapshotDescription
 * convert once per entry, and the Snapshot form builds its paths through processSnapshotedPath.
 * Missing creation dates become the current time, and the order of the source Vectors is kept.
 */
package com.brinotix.mediamanager.datalayer.api.convertor;

import com.bridato.lcc.dv.model.SnapshotedPath;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshot;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotDescription;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshots;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class Convertor {

    public static Snapshot convert(com.bridato.lcc.dv.model.Snapshot lccSnapshot) {

        final Snapshot snapshot = new Snapshot();

        snapshot.setLinks(processDVLinks(lccSnapshot.getLinkList()));
        // A null creation date is replaced with the time of conversion, so a converted snapshot
        // always carries a date; two null-dated snapshots converted at different moments get
        // different dates.
        snapshot.setCreationDate(lccSnapshot.getCreationDate() == null ? new Date() : lccSnapshot.getCreationDate());
        snapshot.setFileCount(lccSnapshot.getFileCount());
        snapshot.setName(lccSnapshot.getName());
        snapshot.setSnapshotSize(lccSnapshot.getSnapshotSize());
        snapshot.setUid(lccSnapshot.getUid());
        snapshot.setSnapshotedPaths(processSnapshotedPath(lccSnapshot.getSnapshotedPathList()));

        return snapshot;
    }

    /**
     * Lcc Object {@link com.bridato.lcc.dv.model.Snapshots} needs to be converted to UI resposne type object
     * {@link com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshots}
     *
     * @param lccSnapshots
     * @return
     */
    public static Snapshots convert(com.bridato.lcc.dv.model.Snapshots lccSnapshots) {

        // Only links and descriptions are copied, and both source lists must be non-null, since
        // the enhanced for loops in the helpers throw NullPointerException on a null Vector.
        final Snapshots snapshots = new Snapshots();
        snapshots.setLinks(processDVLinks(lccSnapshots.getLinkList()));
        snapshots.setSnapshotDescriptions(processSnapshotDescriptions(lccSnapshots.getSnapshotDescriptionList()));

        return snapshots;
    }

    public static SnapshotDescription convert(com.bridato.lcc.dv.model.SnapshotDescription lccSnapshotDescription) {

        final SnapshotDescription snapshotDescription = new SnapshotDescription();
        snapshotDescription.setCreationDate(lccSnapshotDescription.getCreationDate() == null ? new Date() : lccSnapshotDescription.getCreationDate());
        snapshotDescription.setFileCount(lccSnapshotDescription.getFileCount());
        snapshotDescription.setName(lccSnapshotDescription.getName());
        snapshotDescription.setSnapshotSize(lccSnapshotDescription.getSnapshotSize());
        snapshotDescription.setUid(lccSnapshotDescription.getUid());
        snapshotDescription.setLinks(processDVLinks(lccSnapshotDescription.getLinkList()));

        return snapshotDescription;
    }

    /**
     * Copies the key, path, size and links of each snapshotted path in Vector order into a new
     * ArrayList; an empty Vector gives an empty list.
     */
    private static List<com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotedPath> processSnapshotedPath(Vector<SnapshotedPath> snapshotedPathVector) {

        final List<com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotedPath> snapshotedPaths = new ArrayList<com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotedPath>();
        for (SnapshotedPath snapshotedPathObj : snapshotedPathVector) {
            final SnapshotedPath lccSnapshotedPath = snapshotedPathObj;
            final com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotedPath snapshotedPath = new com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotedPath();
            snapshotedPath.setKey(lccSnapshotedPath.getKey());
            snapshotedPath.setPath(lccSnapshotedPath.getPath());
            snapshotedPath.setSize(lccSnapshotedPath.getSize());
            snapshotedPath.setLinks(processDVLinks(lccSnapshotedPath.getLinkList()));

            snapshotedPaths.add(snapshotedPath);
        }

        return snapshotedPaths;
    }

    private static List<SnapshotDescription> processSnapshotDescriptions(Vector<com.bridato.lcc.dv.model.SnapshotDescription> snapshotDescriptionsVector) {

        final List<SnapshotDescription> snapshotDescriptions = new ArrayList<SnapshotDescription>();

        for (com.bridato.lcc.dv.model.SnapshotDescription snapshotDescriptionObject : snapshotDescriptionsVector) {

            final com.bridato.lcc.dv.model.SnapshotDescription lccSnapshotDescription = snapshotDescriptionObject;

            // Reuses the public converter, so each description gets the same date fallback and
            // link handling as a standalone conversion.
            final SnapshotDescription snapshotDescription = convert(lccSnapshotDescription);

            snapshotDescriptions.add(snapshotDescription);
        }

        return snapshotDescriptions;
    }

    /**
     * Builds each application Link from the element text, the rel value and a MIME type read from
     * the mimeType entry of the link's other attributes.
     */
    private static List<com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link> processDVLinks(Vector<com.bridato.lcc.dv.model.Link> lccLinks) {

        final List<com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link> links = new ArrayList<com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link>();

        for (com.bridato.lcc.dv.model.Link linkObj : lccLinks) {

            final com.bridato.lcc.dv.model.Link lccLink = linkObj;

            Object o = null;

            // The attributes map may be null; in that case, or when the map has no mimeType entry,
            // the MIME type becomes an empty string, while a value such as image/png is passed on
            // through toString() as "image/png".
            if (lccLink.getOtherAttributes() != null) {
                o = lccLink.getOtherAttributes().get("mimeType");
            }

            // create link and add to list
            final com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link link = new com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link(lccLink.getElementText(),
                    lccLink.getRel(), o == null ? "" : o.toString());

            links.add(link);
        }

        return links;
    }
}

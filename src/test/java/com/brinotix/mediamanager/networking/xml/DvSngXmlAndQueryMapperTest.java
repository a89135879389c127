/*
 * Feeds fixed XML documents to the folder, summary, auth and content parsers and checks the
 * objects they build. It then maps a song search to the DV folder query parameters. Each parser
 * reads an InputStream made by xml(). The folder and summary parsers expose the root's totalCount
 * through getTotalCount once parse has run. The mapper test sets the global application context
 * before it maps, and it maps the same query twice to check that the results are equal.
 */
package com.brinotix.mediamanager.networking.xml;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.SummaryResult;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentError;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.FolderNode;
import com.brinotix.mediamanager.datalayer.conn.sng.media.SngError;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.QueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.SearchQueryDto;
import com.brinotix.mediamanager.mappers.QueryMapperImpl;
import com.brinotix.mediamanager.util.ApplicationContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * DV and SNG answers read into the data layer's classes, and a client's list query turned into the
 * search the DV managers send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DvSngXmlAndQueryMapperTest {

    /**
     * getBytes uses the platform's default charset; every document here is ASCII, so any common
     * default gives the same bytes.
     */
    private static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    @Test
    public void folderListingGivesItsFiles() throws Exception {
        // The folder Music holds two files. The first carries a file link, a folder link and a
        // Mime-Type attribute; the second has no links.
        XmlFolderParser parser = new XmlFolderParser(xml(
                "<folder xmlns='http://dv.bridato.com/ns/1.0' xmlns:a='http://alternate.bridato.com/ns/1.0' totalCount='2'>"
                + "<name>Music</name>"
                + "<file><name>a.mp3</name><size>1234</size>"
                + "<link rel='file' href='http://127.0.0.1/dv/file?path=%2FMusic%2Fa.mp3'/>"
                + "<link rel='folder' href='http://127.0.0.1/dv/folder?path=%2FMusic%2Fa.mp3'/>"
                + "<systemAttribute name='Mime-Type'>audio/mpeg</systemAttribute></file>"
                + "<file><name>b.jpg</name><size>99</size>"
                + "<systemAttribute name='Mime-Type'>image/jpeg</systemAttribute></file>"
                + "</folder>"));
        FolderNode folder = parser.parse();

        // The count comes from the root's totalCount attribute.
        assertEquals(2, parser.getTotalCount());
        assertEquals("Music", folder.getName());
        List<FileNode> files = folder.getFiles();
        assertEquals(2, files.size());
        assertEquals("a.mp3", files.get(0).getName());
        assertEquals(1234, files.get(0).getSize());
        // Both links of the first file encode /Music/a.mp3, and the expected parent path is its
        // folder part, /Music.
        assertEquals("/Music", files.get(0).getParentPath().getPath());
        // System attributes are keyed by the element's name attribute, with the element's text as
        // the value.
        assertEquals("audio/mpeg", files.get(0).getSystemAttributes().get("Mime-Type"));
        assertEquals("b.jpg", files.get(1).getName());
        assertEquals("image/jpeg", files.get(1).getSystemAttributes().get("Mime-Type"));
    }

    @Test
    public void rootFolderKeepsItsOwnLinksChangesAndAttributes() throws Exception {
        // The folder's own link, attributes and change sit beside a file that has its own link,
        // and each must stay with the element it appears in.
        FolderNode folder = new XmlFolderParser(xml(
                "<folder xmlns='http://dv.bridato.com/ns/1.0' totalCount='1'>"
                + "<name>Music</name><link rel='self' href='http://127.0.0.1/dv/folder?path=%2FMusic'/>"
                + "<systemAttribute name='Owner'>me</systemAttribute><clientAttribute name='Color'>red</clientAttribute>"
                + "<change type='created'/>"
                + "<file><name>a.mp3</name><link rel='file' href='http://127.0.0.1/dv/file?path=%2FMusic%2Fa.mp3'/></file>"
                + "</folder>")).parse();

        // There is one link on the folder, not two, so the file's link is not counted on its
        // parent.
        assertEquals(1, folder.getLinks().size());
        assertEquals("self", folder.getLinks().get(0).getRel());
        assertEquals("me", folder.getSystemAttributes().get("Owner"));
        assertEquals("red", folder.getClientAttributes().get("Color"));
        assertEquals(1, folder.getChanges().size());
        // The file keeps its single link.
        assertEquals(1, folder.getFiles().get(0).getLinks().size());
    }

    @Test
    public void summaryGivesValuesWithCounts() throws Exception {
        XmlSummaryParser parser = new XmlSummaryParser(xml(
                "<summaryResults totalCount='2'>"
                + "<summaryResult><value>Abbey Road</value><count>17</count></summaryResult>"
                + "<summaryResult><value>Help!</value><count>14</count></summaryResult>"
                + "</summaryResults>"));
        // Results keep document order, and each count is read as a number.
        List<SummaryResult> list = parser.parse();

        assertEquals(2, parser.getTotalCount());
        assertEquals(2, list.size());
        assertEquals("Abbey Road", list.get(0).getValue());
        assertEquals(17, list.get(0).getCount());
        assertEquals("Help!", list.get(1).getValue());
        assertEquals(14, list.get(1).getCount());
    }

    @Test
    public void errorsGiveTheirCodeAndMessage() throws Exception {
        // SNG errors give their code and message as child elements, beside an extra data element
        // that the reader passes over.
        List<SngError> sng = new XmlAuthParser(xml(
                "<SngErrors><SngError><code>SNG-1002</code><message>Token expired</message>"
                + "<data>x</data></SngError></SngErrors>")).parseSngErrors();
        assertEquals(1, sng.size());
        assertEquals("SNG-1002", sng.get(0).getCode());
        assertEquals("Token expired", sng.get(0).getMessage());

        // In the Wi-Fi and DV layouts, the code is an attribute of error and the message is a
        // child element; parseWifiSpgErrors reads this layout into the same SngError type.
        List<SngError> wifi = new XmlAuthParser(xml(
                "<errors><error code='401'><message>not on the operator network</message></error></errors>"))
                .parseWifiSpgErrors();
        assertEquals("401", wifi.get(0).getCode());
        assertEquals("not on the operator network", wifi.get(0).getMessage());

        List<ContentError> dv = new XmlContentParser(xml(
                "<errors><error code='2216'><message>checksum mismatch</message></error></errors>"))
                .parseErrorResponse();
        assertEquals("2216", dv.get(0).getCode());
    }

    @Test
    public void listQueryBecomesTheDvSearch() {
        // The mapper runs with the global application context set to the test's application.
        ApplicationContextHolder.setGlobalApplicationContext(RuntimeEnvironment.getApplication());
        ListQueryDto list = new ListQueryDto();
        list.setTypeOfItem(QueryDto.TYPE_SONG);
        list.setStartItem(40);
        SearchQueryDto query = new SearchQueryDto(list, "beat", "/Music", "");
        query.setPageSize(20);

        QueryMapperImpl mapper = new QueryMapperImpl();
        FolderDetailQueryParameters params = mapper.folderMapper(query);

        assertEquals("(name:beat* OR name:%22beat%22 OR title:beat*) AND contentType:audio/*",
                params.getSearchQuery().getQuery());
        // The expected page is 2, which equals the start item 40 divided by the page size 20.
        assertEquals(2, params.getPage().intValue());
        assertEquals(20, params.getCount().intValue());
        // The branch path is URL-encoded, so each "/" becomes %2F.
        assertEquals("%2FMusic", params.getListOfBranches().get(0).getPath());
        // the list cache finds a page by its query: the same query maps to an equal key
        assertEquals(params, mapper.folderMapper(query));
    }
}

/*
 * Feeds DomainObject.getCataLogInfo a hand-written catalog reply and checks how the parser fills
 * CatalogResult. The reply has both book_name and workbook_name, a first entry with neither
 * is_node nor parent_id, and no class_ids.
 */
package com.sybelia.xcp_stu.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybelia.xcp_stu.prim_math.javabean.catalog.CatalogResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The catalog parser's rules that the stand-in's catalogs never take: both book names, no is_node, no class_ids. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void catalogKeepsFlatListAndPrefersWorkbookName() throws Exception {
		CatalogResult catalog = DomainObject.getCataLogInfo(ResultBeanObject.getResultBean(
				"{\"response\":\"ok\",\"data\":{\"book_name\":\"课本\",\"workbook_name\":\"练习册\","
						+ "\"catalog_list\":[{\"id\":\"1\",\"level\":\"1\",\"name\":\"第一章\"},"
						+ "{\"id\":\"2\",\"level\":\"2\",\"parent_id\":\"1\",\"is_node\":\"0\"}]}}"));
		// With both names present, getBook_name yields the workbook name 练习册, not 课本.
		assertEquals("练习册", catalog.getBook_name());
		// Both entries stay in one flat list of two; the level-2 entry is not nested under its
		// parent.
		assertEquals(2, catalog.getData().size());
		// The first entry gave no is_node, yet it reads "1".
		assertEquals("1", catalog.getData().get(0).getIs_node());
		assertEquals("1", catalog.getData().get(1).getParent_id());
		// Without class_ids the class list comes back empty; calling isEmpty shows it is not null.
		assertTrue(catalog.getClassDatas().isEmpty());
	}
}

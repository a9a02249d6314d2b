/*
 * Tests both consumer pages without a server or Spring context. Each test serializes a payload,
 * stubs both Feign methods to return those bytes, and calls getResult1 and getResult2 with
 * MockHttpServletResponse objects. Because both pages get identical input, they are expected to
 * give identical output. One test covers escaping and null cells. The other expects a serialized
 * LinkedList to be refused with an IllegalStateException that wraps an InvalidClassException.
 */
package com.test.consumer.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.test.consumer.feign.SplFeignClient;

import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** Both pages' rules, each page fed bytes made here in place of the Feign call. */
class ConsumeControllerTest {

	/**
	 * Assigns the package-visible client field directly in place of injection. The payload is
	 * written once, and toByteArray gives each stub its own copy of the same bytes.
	 */
	private static ConsumeController controllerReturning(Object payload) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(payload);
		ConsumeController controller = new ConsumeController();
		controller.client = mock(SplFeignClient.class);
		when(controller.client.queryFromHsql()).thenReturn(bytes.toByteArray());
		when(controller.client.queryFromMysql()).thenReturn(bytes.toByteArray());
		return controller;
	}

	private static void assertBothPages(Object payload, String expected) throws Exception {
		ConsumeController controller = controllerReturning(payload);
		MockHttpServletResponse hsql = new MockHttpServletResponse();
		controller.getResult1(hsql);
		assertEquals(expected, hsql.getContentAsString());
		MockHttpServletResponse mysql = new MockHttpServletResponse();
		controller.getResult2(mysql);
		assertEquals(expected, mysql.getContentAsString());
	}

	@Test
	void nullShowsAsTextAndMarkupIsEscaped() throws Exception {
		// A null cell is expected as the text null, and &, < and > become entities, so a&<i> turns
		// into a&amp;&lt;i&gt;. The outer list is an ArrayList, unlike the refused LinkedList
		// below.
		ArrayList<String[]> rows = new ArrayList<>(Arrays.asList(new String[] { "<b>", "x" },
				new String[] { null, "a&<i>" }));
		assertBothPages(rows, "<table><tr><td>&lt;b&gt;</td><td>x</td></tr>"
				+ "<tr><td>null</td><td>a&amp;&lt;i&gt;</td></tr></table>");
	}

	@Test
	void otherClassInStreamIsRefusedAsAnErrorAndNoTableWritten() throws Exception {
		// The element type matches the passing case and only the outer list class differs, so the
		// refusal depends on the class in the stream, not on the rows.
		ConsumeController controller = controllerReturning(
				new LinkedList<>(Arrays.<String[]>asList(new String[] { "name" })));
		MockHttpServletResponse hsql = new MockHttpServletResponse();
		assertInstanceOf(InvalidClassException.class,
				assertThrows(IllegalStateException.class, () -> controller.getResult1(hsql)).getCause());
		// An empty body shows the failure comes before any table markup is written.
		assertEquals("", hsql.getContentAsString());
		MockHttpServletResponse mysql = new MockHttpServletResponse();
		assertInstanceOf(InvalidClassException.class,
				assertThrows(IllegalStateException.class, () -> controller.getResult2(mysql)).getCause());
		assertEquals("", mysql.getContentAsString());
	}
}

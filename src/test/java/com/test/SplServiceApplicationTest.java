/*
 * Tests the running service over HTTP, end to end. The two execute tests read each query
 * endpoint's body as Java-serialized bytes, turn it back into a list of string arrays through
 * rows, and check the header and chosen data rows. The two page tests compare each page's whole
 * HTML table with expected text. DEFINED_PORT binds the configured port rather than a random one.
 */
package com.test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;

/** Runs the program on its own port, with the shipped HSQLDB data and the MySQL script loaded. */
@SpringBootTest(webEnvironment = WebEnvironment.DEFINED_PORT)
class SplServiceApplicationTest {

	@Autowired
	TestRestTemplate rest;

	/**
	 * Reads the whole body as one serialized object and casts it unchecked, so a body of another
	 * type fails the test at the cast or at the first element access.
	 */
	@SuppressWarnings("unchecked")
	private List<String[]> rows(String path) throws Exception {
		byte[] bytes = rest.getForObject(path, byte[].class);
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return (List<String[]>) in.readObject();
		}
	}

	@Test
	void hsqltestReturnsEmployees() throws Exception {
		List<String[]> rows = rows("/spl/execute/hsqltest");
		// Four entries are one header row plus three data rows, so index 0 is the header and data
		// starts at index 1.
		assertEquals(4, rows.size());
		assertArrayEquals(new String[] { "name", "gender", "hiredate" }, rows.get(0));
		assertArrayEquals(new String[] { "Rebecca", "F", "2005-03-11" }, rows.get(1));
		// A null database value stays a Java null in the array, while the page tests expect the
		// literal text null in that cell.
		assertArrayEquals(new String[] { "Matthew", "M", null }, rows.get(3));
	}

	@Test
	void mysqltestReturnsStudents() throws Exception {
		List<String[]> rows = rows("/spl/execute/mysqltest");
		assertEquals(4, rows.size());
		assertArrayEquals(new String[] { "name", "age", "grade", "class" }, rows.get(0));
		assertArrayEquals(new String[] { "Emily", "14", "8", "A" }, rows.get(1));
		assertArrayEquals(new String[] { "Olivia", "13", null, "A" }, rows.get(3));
	}

	@Test
	void hsqlPageShowsEmployeeTable() {
		// The expected markup has no whitespace between tags, so any change to the page's
		// formatting breaks this exact comparison.
		assertEquals("<table><tr><td>name</td><td>gender</td><td>hiredate</td></tr>"
				+ "<tr><td>Rebecca</td><td>F</td><td>2005-03-11</td></tr>"
				+ "<tr><td>Ashley</td><td>F</td><td>2008-03-16</td></tr>"
				+ "<tr><td>Matthew</td><td>M</td><td>null</td></tr></table>",
				rest.getForObject("/page/result/hsql", String.class));
	}

	@Test
	void mysqlPageShowsStudentTable() {
		assertEquals("<table><tr><td>name</td><td>age</td><td>grade</td><td>class</td></tr>"
				+ "<tr><td>Emily</td><td>14</td><td>8</td><td>A</td></tr>"
				+ "<tr><td>Jacob</td><td>15</td><td>9</td><td>B</td></tr>"
				+ "<tr><td>Olivia</td><td>13</td><td>null</td><td>A</td></tr></table>",
				rest.getForObject("/page/result/mysql", String.class));
	}
}

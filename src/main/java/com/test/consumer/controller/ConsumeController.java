/*
 * Serves two HTML pages, each of which fetches a serialized table from the remote service through
 * the Feign client and renders it. The bytes are decoded by a stream that accepts only ArrayList,
 * String[] and String, then cast to a list of string arrays. Row 0 supplies the header cells and
 * every later row becomes a table row. Each cell is HTML-escaped. Any I/O, filter or class-loading
 * failure is rethrown as an IllegalStateException.
 */
package com.test.consumer.controller;

import com.test.consumer.feign.SplFeignClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

@Controller
@RequestMapping("/page")
public class ConsumeController {

	@Autowired
	SplFeignClient client;

	@ResponseBody
	@RequestMapping(value = "/result/hsql", produces = "text/html;charset=UTF-8")
	public void getResult1(HttpServletResponse res) {
		res.setContentType("text/html;charset=UTF-8");
		// SplExecuterController produces these bytes: an ArrayList of String[] with the column
		// names first and one array per result row.
		byte[] result = client.queryFromHsql();
		InputStream in = new ByteArrayInputStream(result);
		try {
			ObjectInputStream ois = openResultStream(in);
			List<String[]> seq = (List<String[]>) ois.readObject();
			PrintWriter writer = res.getWriter();
			writer.write("<table>");
			writer.write("<tr>");
			// The list must hold at least the header row, since seq.get(0) is read before any
			// check.
			for (int i = 0; i < seq.get(0).length; i++) {
				String fieldName = seq.get(0)[i];
				writer.write("<td>");
				writer.write(HtmlUtils.htmlEscape(fieldName));
				writer.write("</td>");
			}
			writer.write("</tr>");
			for (int i = 1; i < seq.size(); i++) {
				writer.write("<tr>");
				String[] re = seq.get(i);
				// Each row uses its own array length, so the header's width is not enforced on the
				// data rows.
				for (int j = 0; j < re.length; j++) {
					String fv = re[j];
					writer.write("<td>");
					// A null cell is written as the literal text null. Only non-null values pass
					// through htmlEscape.
					writer.write(fv == null ? "null" : HtmlUtils.htmlEscape(fv.toString()));
					writer.write("</td>");
				}
				writer.write("</tr>");
			}
			writer.write("</table>");
			writer.flush();
		} catch (IOException e) {
			// An InvalidClassException raised by the filter in openResultStream is an IOException,
			// so rejected streams end up here.
			throw new IllegalStateException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@ResponseBody
	@RequestMapping(value = "/result/mysql", produces = "text/html;charset=UTF-8")
	public void getResult2(HttpServletResponse res) {
		res.setContentType("text/html;charset=UTF-8");
		// Apart from calling queryFromMysql, this method renders the table exactly as getResult1
		// does.
		byte[] result = client.queryFromMysql();
		InputStream in = new ByteArrayInputStream(result);
		try {
			ObjectInputStream ois = openResultStream(in);
			List<String[]> seq = (List<String[]>) ois.readObject();
			PrintWriter writer = res.getWriter();
			writer.write("<table>");
			writer.write("<tr>");
			for (int i = 0; i < seq.get(0).length; i++) {
				String fieldName = seq.get(0)[i];
				writer.write("<td>");
				writer.write(HtmlUtils.htmlEscape(fieldName));
				writer.write("</td>");
			}
			writer.write("</tr>");
			for (int i = 1; i < seq.size(); i++) {
				writer.write("<tr>");
				String[] re = seq.get(i);
				for (int j = 0; j < re.length; j++) {
					String fv = re[j];
					writer.write("<td>");
					writer.write(fv == null ? "null" : HtmlUtils.htmlEscape(fv.toString()));
					writer.write("</td>");
				}
				writer.write("</tr>");
			}
			writer.write("</table>");
			writer.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ObjectInputStream openResultStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// The class name is checked before any class is loaded. String[] appears under its
				// array name, [Ljava.lang.String;. Any other class in the stream stops
				// deserialization with InvalidClassException.
				String name = desc.getName();
				if (!name.equals(ArrayList.class.getName()) && !name.equals(String[].class.getName())
						&& !name.equals(String.class.getName())) {
					throw new InvalidClassException(name, "unexpected class in result stream");
				}
				return super.resolveClass(desc);
			}
		};
	}
}

package com.test.controller;

import com.scudata.common.Logger;
import com.scudata.dm.Env;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/spl")
public class SplExecuterController {

	@RequestMapping("/execute/hsqltest")
	@ResponseBody
	public byte[] execute() throws Exception {
		Logger.debug("running spring.splx");
		// The main path is process-wide state, and both endpoints set the same directory before
		// running their script.
		Env.setMainPath("E:/tmp1/");
		ResultSet re = jdbcExecuteSplx("spring.splx");
		Logger.debug("---result: printing Table");
		Logger.debug(re);
		if (re != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);

			// These labels are fixed here rather than read from the result set metadata, so they
			// must match the column order the script returns.
			String field1 = "name";
			String field2 = "gender";
			String field3 = "hiredate";

			List<String[]> result = new ArrayList<String[]>();

			result.add(new String[] { field1, field2, field3 });

			try {
				while (re.next()) {

					String v1 = re.getString(1);
					String v2 = re.getString(2);
					String v3 = re.getString(3);
					result.add(new String[] { v1, v2, v3 });
				}
			} finally {
				re.getStatement().getConnection().close();
			}
			// The consumer resolves only ArrayList, String[] and String, so every value must stay
			// a string.
			oos.writeObject(result);
			byte[] bytes = bos.toByteArray();
			return bytes;
		}
		// Reached when jdbcExecuteSplx returned null: the failure is answered as a server error,
		// not as an empty body.
		throw new IllegalStateException("spring.splx returned no result set");
	}
	
	@RequestMapping("/execute/mysqltest")
	@ResponseBody
	public byte[] execute2() throws Exception {
		Logger.debug("running spring2.splx");
		Env.setMainPath("E:/tmp1/");
		ResultSet re = jdbcExecuteSplx("spring2.splx");
		Logger.debug("---result: printing Table");
		Logger.debug(re);
		if (re != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);

			String field1 = "name";
			String field2 = "age";
			String field3 = "grade";
			String field4 = "class";

			List<String[]> result = new ArrayList<String[]>();

			result.add(new String[] { field1, field2, field3, field4 });

			try {
				while (re.next()) {

					String v1 = re.getString(1);
					String v2 = re.getString(2);
					String v3 = re.getString(3);
					String v4 = re.getString(4);
					result.add(new String[] { v1, v2, v3, v4 });
				}
			} finally {
				re.getStatement().getConnection().close();
			}
			oos.writeObject(result);
			byte[] bytes = bos.toByteArray();
			return bytes;
		}
		throw new IllegalStateException("spring2.splx returned no result set");
	}

	/**
	 * Returns null if loading the driver, connecting or executing fails; the error is only
	 * printed and the connection closed. Otherwise the caller closes the result set's connection
	 * once it has read the rows: the result set reads no rows after its connection is closed.
	 */
	public ResultSet jdbcExecuteSplx(String fileName) {
		Connection con = null;

		try {

			Class.forName("com.esproc.jdbc.InternalDriver");

			con = DriverManager.getConnection("jdbc:esproc:local://");

			// run the script file as a stored procedure call
			PreparedStatement st = con.prepareCall("call " + fileName + "()");
			st.execute();
			ResultSet set = st.getResultSet();
			return set;
		} catch (Exception e) {
			e.printStackTrace();
			if (con != null) {
				try {
					con.close();
				} catch (Exception closeError) {
					closeError.printStackTrace();
				}
			}
		}
		return null;
	}

}

/*
 * Servlet that reports as JSON whether the username in the request equals the one stored in the
 * caller's session.
 */
package com.brivavex.boss.gmxml;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class CheckLogin extends HttpServlet {


	
	private static final long serialVersionUID = 1L;
	XmlRoleManager rmanager = XmlRoleManager.getInstance();
	


	/**
	 * GET requests are answered exactly as POST requests are.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		doPost(req,res);
	}
	
	protected void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		
		String username = req.getParameter("username");
		String result = "false";
		// getSession() creates a session when none exists, and a new session holds no "username",
		// so the answer is "false".
		Object signedInUser = req.getSession().getAttribute("username");

		// Both values must be present. The session value is compared through toString, so it need
		// not be a String.
		if(signedInUser != null && username != null && username.equals(signedInUser.toString())){
			result = "true";			
		}
		PrintWriter out = res.getWriter();
		JSONObject jsonres = new JSONObject();
		// The body is {"result":"true"} or {"result":"false"}, with the value sent as a string.
		jsonres.accumulate("result", result);
		out.print(jsonres.toString());
	}
}

/*
 * Answers GET and POST alike by passing the username and url request parameters to
 * CheckItem.checkResult and writing the string it returns as the response body.
 */
package com.brivavex.boss.gmxml;

import com.brivavex.boss.gmuser.server.GmUserManager;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CheckServlet extends HttpServlet {


	private static final long serialVersionUID = 1L;
	XmlRoleManager rmanager = XmlRoleManager.getInstance();
	GmUserManager gmanager = GmUserManager.getInstance();
	
	

	protected void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		doPost(req,res);
	}
	
	protected void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		PrintWriter out = res.getWriter();
		String result = "false";
		try{
			String username=req.getParameter("username");
			String url = req.getParameter("url");
			result = CheckItem.checkResult(username,url);
			out.print(result);
		}catch(Exception e){
			out.print("fail");
			e.printStackTrace();
		}
	}
}

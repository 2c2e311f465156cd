/*
 * Stand-in for the GM site's sign-in, which is no part of BOSS: CheckLogin answers true only for the GM whose
 * name the sign-in has put into the session as "username". /GmSignInServlet?username=NAME signs in a GM that
 * GmUserManager knows (its file, gm.gmuserfile) and answers "true"; it refuses an unknown name with "false".
 */
package standin;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.brivavex.boss.gmuser.server.GmUserManager;

public class GmSignInServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		doPost(req, res);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
		String username = req.getParameter("username");
		boolean known = username != null && GmUserManager.getInstance().getGmuser(username) != null;
		if (known) {
			req.getSession().setAttribute("username", username);
		}
		res.getWriter().print(known);
	}
}

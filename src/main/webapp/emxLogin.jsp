<%@ page contentType="text/html; charset=UTF-8" session="false"
    import="matrix.db.Context, matrix.db.Kernel, matrix.util.MatrixException, com.calnera.apps.domain.util.XSSUtil" %>
<%--
  The host's sign-in, for trying the hosted part. At start (load-on-startup in web.xml) the kernel
  stand-in is loaded with stubs/hosted.mql. POST login_name and login_password: a Context is
  connected for the user and kept in the session under the attribute that
  com.calnera.servlet.Framework reads. GET tells who is signed in.
--%>
<%!
    public void jspInit() {
        try {
            if (Kernel.get().find("person", "planner") == null) {
                Kernel.get().loadFile(new Context(""), "stubs/hosted.mql");
            }
        } catch (MatrixException e) {
            throw new IllegalStateException(e);
        }
    }
%>
<%
    String message;
    if ("POST".equals(request.getMethod())) {
        String name = request.getParameter("login_name");
        Context context = new Context("");
        context.setUser(name);
        context.setPassword(request.getParameter("login_password"));
        try {
            context.connect();
            request.getSession().setAttribute(Context.class.getName(), context);
            message = "signed in as " + name;
        } catch (MatrixException e) {
            message = "not signed in: " + e.getMessage();
        }
    } else {
        HttpSession userSession = request.getSession(false);
        Object context = userSession == null ? null : userSession.getAttribute(Context.class.getName());
        message = context instanceof Context ? "signed in as " + ((Context) context).getUser() : "not signed in";
    }
%>
<p><%= XSSUtil.encodeForHTML(null, message) %></p>

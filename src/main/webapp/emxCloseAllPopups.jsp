<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Session expired</title></head>
<body>
<p>Your session has expired. Please log in again.</p>
<script>
  if (window.opener && !window.opener.closed) { window.opener.top.location.reload(); window.close(); }
  else if (window.top !== window) { window.top.location.reload(); }
</script>
</body>
</html>

<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a wordbank exported as XML into a plain HTML page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>

<xsl:template match="/wordbank">
<html>
<head><title><xsl:value-of select="name"/></title></head>
<body>
<h1><xsl:value-of select="name"/></h1>
<xsl:for-each select="group">
<h2><xsl:value-of select="name"/></h2>
<xsl:for-each select="word">
<h3><xsl:value-of select="name"/><xsl:if test="important"> *</xsl:if></h3>
<pre style="white-space: pre-wrap; font-family: inherit"><xsl:value-of select="def"/></pre>
</xsl:for-each>
</xsl:for-each>
</body>
</html>
</xsl:template>

</xsl:stylesheet>

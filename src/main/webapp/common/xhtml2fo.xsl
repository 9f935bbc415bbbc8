<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the exported XHTML page (RenderPDF) into XSL-FO: tables, rules, line breaks and text on A4 pages. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format" xmlns:h="http://www.w3.org/1999/xhtml" exclude-result-prefixes="h">

  <xsl:template match="/">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-height="297mm" page-width="210mm" margin="15mm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="9pt">
          <fo:block>
            <xsl:apply-templates select="//h:body"/>
          </fo:block>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template match="h:table[.//h:td or .//h:th]">
    <fo:table width="100%" table-layout="fixed" space-after="4pt">
      <fo:table-body>
        <xsl:apply-templates select="h:tr[h:td or h:th] | h:tbody/h:tr[h:td or h:th] | h:thead/h:tr[h:td or h:th]"/>
      </fo:table-body>
    </fo:table>
  </xsl:template>

  <xsl:template match="h:tr">
    <fo:table-row>
      <xsl:apply-templates select="h:td | h:th"/>
    </fo:table-row>
  </xsl:template>

  <xsl:template match="h:td | h:th">
    <fo:table-cell padding="2pt">
      <xsl:if test="@colspan &gt; 1">
        <xsl:attribute name="number-columns-spanned"><xsl:value-of select="@colspan"/></xsl:attribute>
      </xsl:if>
      <xsl:if test="self::h:th or @class = 'pageHeader' or starts-with(@class, 'heading') or @class = 'label'">
        <xsl:attribute name="font-weight">bold</xsl:attribute>
      </xsl:if>
      <xsl:if test="@class = 'pageHeader'">
        <xsl:attribute name="font-size">14pt</xsl:attribute>
      </xsl:if>
      <fo:block>
        <xsl:apply-templates/>
      </fo:block>
    </fo:table-cell>
  </xsl:template>

  <xsl:template match="h:hr">
    <fo:block border-bottom="0.5pt solid black" space-after="4pt"/>
  </xsl:template>

  <xsl:template match="h:br">
    <fo:block/>
  </xsl:template>

  <xsl:template match="h:head | h:title | h:img | h:table"/>
</xsl:stylesheet>

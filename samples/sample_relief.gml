<?xml version="1.0" encoding="UTF-8"?>
<core:CityModel gml:id="CM_RELIEF"
    xmlns:core="http://www.opengis.net/citygml/1.0"
    xmlns:gml="http://www.opengis.net/gml"
    xmlns:dem="http://www.opengis.net/citygml/relief/1.0">
  <gml:name>Relief Sample</gml:name>
  <gml:boundedBy>
    <gml:Envelope srsName="EPSG:31467" srsDimension="3">
      <gml:lowerCorner>0 0 0</gml:lowerCorner>
      <gml:upperCorner>30 30 12</gml:upperCorner>
    </gml:Envelope>
  </gml:boundedBy>
  <core:cityObjectMember>
    <dem:ReliefFeature gml:id="RF_1">
      <gml:name>Terrain</gml:name>
      <dem:lod>2</dem:lod>
      <dem:reliefComponent>
        <dem:TINRelief gml:id="TIN_1">
          <gml:name>Hill</gml:name>
          <dem:lod>2</dem:lod>
          <dem:tin>
            <gml:Tin gml:id="TIN_SURFACE">
              <gml:trianglePatches>
                <gml:Triangle>
                  <gml:exterior>
                    <gml:LinearRing>
                      <gml:posList srsDimension="3">0 0 1 10 0 2 0 10 3 0 0 1</gml:posList>
                    </gml:LinearRing>
                  </gml:exterior>
                </gml:Triangle>
                <gml:Triangle>
                  <gml:exterior>
                    <gml:LinearRing>
                      <gml:posList srsDimension="3">10 0 2 10 10 4 0 10 3 10 0 2</gml:posList>
                    </gml:LinearRing>
                  </gml:exterior>
                </gml:Triangle>
              </gml:trianglePatches>
              <gml:stopLines>
                <gml:LineString>
                  <gml:posList srsDimension="3">1 1 1 2 2 1</gml:posList>
                </gml:LineString>
              </gml:stopLines>
              <gml:breakLines>
                <gml:LineString>
                  <gml:posList srsDimension="3">0 5 2 10 5 3</gml:posList>
                </gml:LineString>
              </gml:breakLines>
              <gml:maxLength uom="m">15.0</gml:maxLength>
              <gml:controlPoint>
                <gml:posList srsDimension="3">5 5 2.5 6 6 2.75</gml:posList>
              </gml:controlPoint>
            </gml:Tin>
          </dem:tin>
        </dem:TINRelief>
      </dem:reliefComponent>
      <dem:reliefComponent>
        <dem:MassPointRelief gml:id="MP_1">
          <gml:name>Survey points</gml:name>
          <dem:lod>2</dem:lod>
          <dem:reliefPoints>
            <gml:MultiPoint>
              <gml:pointMember>
                <gml:Point>
                  <gml:pos srsDimension="3">20 0 5</gml:pos>
                </gml:Point>
              </gml:pointMember>
              <gml:pointMember>
                <gml:Point>
                  <gml:pos srsDimension="3">25 5 6</gml:pos>
                </gml:Point>
              </gml:pointMember>
            </gml:MultiPoint>
          </dem:reliefPoints>
        </dem:MassPointRelief>
      </dem:reliefComponent>
      <dem:reliefComponent>
        <dem:BreaklineRelief gml:id="BL_1">
          <gml:name>Ridge</gml:name>
          <dem:lod>2</dem:lod>
          <dem:ridgeOrValleyLines>
            <gml:MultiCurve>
              <gml:curveMember>
                <gml:LineString>
                  <gml:posList srsDimension="3">20 20 8 30 20 9</gml:posList>
                </gml:LineString>
              </gml:curveMember>
            </gml:MultiCurve>
          </dem:ridgeOrValleyLines>
          <dem:breaklines>
            <gml:MultiCurve>
              <gml:curveMember>
                <gml:LineString>
                  <gml:posList srsDimension="3">20 25 7 30 25 7.5</gml:posList>
                </gml:LineString>
              </gml:curveMember>
              <gml:curveMember>
                <gml:LineString>
                  <gml:posList srsDimension="3">20 30 6 30 30 6.5</gml:posList>
                </gml:LineString>
              </gml:curveMember>
            </gml:MultiCurve>
          </dem:breaklines>
        </dem:BreaklineRelief>
      </dem:reliefComponent>
      <dem:reliefComponent>
        <dem:RasterRelief gml:id="RR_1">
          <gml:name>Elevation grid</gml:name>
          <dem:lod>2</dem:lod>
          <dem:extent>
            <gml:Polygon>
              <gml:exterior>
                <gml:LinearRing>
                  <gml:posList srsDimension="3">0 20 0 4 20 0 4 24 0 0 24 0 0 20 0</gml:posList>
                </gml:LinearRing>
              </gml:exterior>
            </gml:Polygon>
          </dem:extent>
          <dem:grid>
            <gml:RectifiedGridCoverage>
              <gml:rectifiedGridDomain>
                <gml:RectifiedGrid dimension="2">
                  <gml:limits>
                    <gml:GridEnvelope>
                      <gml:low>0 0</gml:low>
                      <gml:high>3 3</gml:high>
                    </gml:GridEnvelope>
                  </gml:limits>
                  <gml:axisName>x</gml:axisName>
                  <gml:axisName>y</gml:axisName>
                  <gml:origin>
                    <gml:Point>
                      <gml:pos srsDimension="3">0 20 0</gml:pos>
                    </gml:Point>
                  </gml:origin>
                  <gml:offsetVector>1 0 0</gml:offsetVector>
                  <gml:offsetVector>0 1 0</gml:offsetVector>
                </gml:RectifiedGrid>
              </gml:rectifiedGridDomain>
              <gml:rangeSet>
                <gml:File>
                  <gml:fileName>sample_relief_dem.png</gml:fileName>
                  <gml:fileStructure>Record Interleaved</gml:fileStructure>
                  <gml:mimeType>image/png</gml:mimeType>
                </gml:File>
              </gml:rangeSet>
              <gml:coverageFunction>
                <gml:GridFunction>
                  <gml:sequenceRule order="+x+y">Linear</gml:sequenceRule>
                  <gml:startPoint>0 0</gml:startPoint>
                </gml:GridFunction>
              </gml:coverageFunction>
            </gml:RectifiedGridCoverage>
          </dem:grid>
        </dem:RasterRelief>
      </dem:reliefComponent>
    </dem:ReliefFeature>
  </core:cityObjectMember>
</core:CityModel>

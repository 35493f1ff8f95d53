<?xml version="1.0" encoding="UTF-8"?>
<core:CityModel gml:id="CM_MODULES"
    xmlns:core="http://www.opengis.net/citygml/1.0"
    xmlns:gml="http://www.opengis.net/gml"
    xmlns:gen="http://www.opengis.net/citygml/generics/1.0"
    xmlns:tran="http://www.opengis.net/citygml/transportation/1.0"
    xmlns:veg="http://www.opengis.net/citygml/vegetation/1.0"
    xmlns:luse="http://www.opengis.net/citygml/landuse/1.0"
    xmlns:wtr="http://www.opengis.net/citygml/waterbody/1.0"
    xmlns:frn="http://www.opengis.net/citygml/cityfurniture/1.0"
    xmlns:xlink="http://www.w3.org/1999/xlink">
  <gml:description>Sample city model with one object of each thematic module besides buildings</gml:description>
  <gml:name>Sample Modules</gml:name>
  <gml:boundedBy>
    <gml:Envelope srsName="EPSG:31467" srsDimension="3">
      <gml:lowerCorner>0 0 0</gml:lowerCorner>
      <gml:upperCorner>100 100 10</gml:upperCorner>
    </gml:Envelope>
  </gml:boundedBy>
  <!-- Generics: LOD geometry, terrain intersection, implicit geometry -->
  <core:cityObjectMember>
    <gen:GenericCityObject gml:id="GEN_1">
      <gml:description>Monument</gml:description>
      <gml:name>Fountain</gml:name>
      <gen:class>1000</gen:class>
      <gen:function>1010</gen:function>
      <gen:usage>1020</gen:usage>
      <gen:lod1Geometry><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="gen1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">40 40 0 42 40 0 42 42 0 40 42 0 40 40 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></gen:lod1Geometry>
      <gen:lod1TerrainIntersection><gml:MultiCurve><gml:curveMember><gml:LineString><gml:posList srsDimension="3">40 40 0 42 40 0 42 42 0</gml:posList></gml:LineString></gml:curveMember></gml:MultiCurve></gen:lod1TerrainIntersection>
      <gen:lod2ImplicitRepresentation>
        <core:ImplicitGeometry>
          <core:mimeType>model/vrml</core:mimeType>
          <core:transformationMatrix>2 0 0 0 0 2 0 0 0 0 2 0 0 0 0 1</core:transformationMatrix>
          <core:relativeGMLGeometry><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="gen1_rel"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 0 0 1 0 0 1 1 0 0 1 0 0 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></core:relativeGMLGeometry>
          <core:referencePoint><gml:Point><gml:pos srsDimension="3">41 41 0</gml:pos></gml:Point></core:referencePoint>
        </core:ImplicitGeometry>
      </gen:lod2ImplicitRepresentation>
    </gen:GenericCityObject>
  </core:cityObjectMember>
  <!-- Transportation: a road with a traffic area and an auxiliary traffic area, and the other complexes -->
  <core:cityObjectMember>
    <tran:Road gml:id="ROAD_1">
      <gml:name>Main Street</gml:name>
      <tran:function>1000</tran:function>
      <tran:usage>1010</tran:usage>
      <tran:trafficArea>
        <tran:TrafficArea gml:id="TA_1">
          <gml:name>Carriageway</gml:name>
          <tran:usage>1</tran:usage>
          <tran:function>1</tran:function>
          <tran:surfaceMaterial>asphalt</tran:surfaceMaterial>
          <tran:lod2MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="ta1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 50 0 100 50 0 100 56 0 0 56 0 0 50 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></tran:lod2MultiSurface>
        </tran:TrafficArea>
      </tran:trafficArea>
      <tran:auxiliaryTrafficArea>
        <tran:AuxiliaryTrafficArea gml:id="ATA_1">
          <gml:name>Verge</gml:name>
          <tran:function>1010</tran:function>
          <tran:surfaceMaterial>grass</tran:surfaceMaterial>
          <tran:lod2MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="ata1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 56 0 100 56 0 100 58 0 0 58 0 0 56 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></tran:lod2MultiSurface>
        </tran:AuxiliaryTrafficArea>
      </tran:auxiliaryTrafficArea>
      <tran:lod1MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="road1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 50 0 100 50 0 100 58 0 0 58 0 0 50 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></tran:lod1MultiSurface>
    </tran:Road>
  </core:cityObjectMember>
  <core:cityObjectMember>
    <tran:Square gml:id="SQUARE_1">
      <gml:name>Market Square</gml:name>
      <tran:function>1040</tran:function>
      <tran:lod1MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="sq1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">20 60 0 30 60 0 30 70 0 20 70 0 20 60 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></tran:lod1MultiSurface>
    </tran:Square>
  </core:cityObjectMember>
  <core:cityObjectMember>
    <tran:Track gml:id="TRACK_1">
      <gml:name>Field Path</gml:name>
      <tran:function>1020</tran:function>
    </tran:Track>
  </core:cityObjectMember>
  <core:cityObjectMember>
    <tran:Railway gml:id="RAIL_1">
      <gml:name>Tramway</gml:name>
      <tran:function>1030</tran:function>
    </tran:Railway>
  </core:cityObjectMember>
  <core:cityObjectMember>
    <tran:TransportationComplex gml:id="TC_1">
      <gml:name>Junction</gml:name>
      <tran:function>1050</tran:function>
    </tran:TransportationComplex>
  </core:cityObjectMember>
  <!-- Vegetation -->
  <core:cityObjectMember>
    <veg:PlantCover gml:id="PC_1">
      <gml:name>Meadow</gml:name>
      <veg:class>1010</veg:class>
      <veg:function>1020</veg:function>
      <veg:averageHeight uom="m">0.5</veg:averageHeight>
      <veg:lod2MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="pc1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">60 0 0 80 0 0 80 20 0 60 20 0 60 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></veg:lod2MultiSurface>
    </veg:PlantCover>
  </core:cityObjectMember>
  <core:cityObjectMember>
    <veg:SolitaryVegetationObject gml:id="SVO_1">
      <gml:name>Old Oak</gml:name>
      <veg:class>1000</veg:class>
      <veg:function>1010</veg:function>
      <veg:species>1040</veg:species>
      <veg:height uom="m">12.5</veg:height>
      <veg:trunkDiameter uom="m">0.8</veg:trunkDiameter>
      <veg:crownDiameter uom="m">9.0</veg:crownDiameter>
      <veg:lod2ImplicitRepresentation>
        <core:ImplicitGeometry>
          <core:mimeType>model/vrml</core:mimeType>
          <core:transformationMatrix>1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1</core:transformationMatrix>
          <core:relativeGMLGeometry><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="svo1_rel"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">-1 -1 0 1 -1 0 1 1 0 -1 1 0 -1 -1 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></core:relativeGMLGeometry>
          <core:referencePoint><gml:Point><gml:pos srsDimension="3">70 30 0</gml:pos></gml:Point></core:referencePoint>
        </core:ImplicitGeometry>
      </veg:lod2ImplicitRepresentation>
    </veg:SolitaryVegetationObject>
  </core:cityObjectMember>
  <!-- Land use -->
  <core:cityObjectMember>
    <luse:LandUse gml:id="LU_1">
      <gml:name>Allotments</gml:name>
      <luse:class>1000</luse:class>
      <luse:function>1010</luse:function>
      <luse:usage>1020</luse:usage>
      <luse:lod1MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="lu1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 80 0 20 80 0 20 100 0 0 100 0 0 80 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></luse:lod1MultiSurface>
    </luse:LandUse>
  </core:cityObjectMember>
  <!-- Water body with water surface, ground and closure surfaces -->
  <core:cityObjectMember>
    <wtr:WaterBody gml:id="WB_1">
      <gml:name>Pond</gml:name>
      <wtr:class>1010</wtr:class>
      <wtr:usage>1030</wtr:usage>
      <wtr:lod1MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="wb1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">80 80 0 95 80 0 95 95 0 80 95 0 80 80 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></wtr:lod1MultiSurface>
      <wtr:boundedBy>
        <wtr:WaterSurface gml:id="WS_1">
          <gml:name>Pond surface</gml:name>
          <wtr:lod2Surface><gml:Polygon gml:id="ws1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">80 80 0 95 80 0 95 95 0 80 95 0 80 80 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></wtr:lod2Surface>
          <wtr:waterLevel>average</wtr:waterLevel>
        </wtr:WaterSurface>
      </wtr:boundedBy>
      <wtr:boundedBy>
        <wtr:WaterGroundSurface gml:id="WGS_1">
          <gml:name>Pond bed</gml:name>
          <wtr:lod2Surface><gml:Polygon gml:id="wgs1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">80 80 -2 80 95 -2 95 95 -2 95 80 -2 80 80 -2</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></wtr:lod2Surface>
        </wtr:WaterGroundSurface>
      </wtr:boundedBy>
      <wtr:boundedBy>
        <wtr:WaterClosureSurface gml:id="WCS_1">
          <gml:name>Pond outlet</gml:name>
          <wtr:lod2Surface><gml:Polygon gml:id="wcs1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">95 80 -2 95 95 -2 95 95 0 95 80 0 95 80 -2</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></wtr:lod2Surface>
        </wtr:WaterClosureSurface>
      </wtr:boundedBy>
    </wtr:WaterBody>
  </core:cityObjectMember>
  <!-- City furniture -->
  <core:cityObjectMember>
    <frn:CityFurniture gml:id="CF_1">
      <gml:name>Bench</gml:name>
      <frn:class>1000</frn:class>
      <frn:function>1080</frn:function>
      <frn:lod1Geometry><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="cf1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">50 30 0.5 52 30 0.5 52 31 0.5 50 31 0.5 50 30 0.5</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></frn:lod1Geometry>
      <frn:lod1TerrainIntersection><gml:MultiCurve><gml:curveMember><gml:LineString><gml:posList srsDimension="3">50 30 0 52 30 0</gml:posList></gml:LineString></gml:curveMember></gml:MultiCurve></frn:lod1TerrainIntersection>
      <frn:lod2ImplicitRepresentation>
        <core:ImplicitGeometry>
          <core:mimeType>model/vrml</core:mimeType>
          <core:transformationMatrix>1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1</core:transformationMatrix>
          <core:relativeGMLGeometry><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="cf1_rel"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 0 0 2 0 0 2 1 0 0 1 0 0 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></core:relativeGMLGeometry>
          <core:referencePoint><gml:Point><gml:pos srsDimension="3">50 30 0</gml:pos></gml:Point></core:referencePoint>
        </core:ImplicitGeometry>
      </frn:lod2ImplicitRepresentation>
    </frn:CityFurniture>
  </core:cityObjectMember>
</core:CityModel>

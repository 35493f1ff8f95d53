<?xml version="1.0" encoding="UTF-8"?>
<core:CityModel gml:id="CM_SAMPLE"
    xmlns:core="http://www.opengis.net/citygml/1.0"
    xmlns:gml="http://www.opengis.net/gml"
    xmlns:bldg="http://www.opengis.net/citygml/building/1.0"
    xmlns:gen="http://www.opengis.net/citygml/generics/1.0"
    xmlns:xAL="urn:oasis:names:tc:ciq:xsdschema:xAL:2.0"
    xmlns:xlink="http://www.w3.org/1999/xlink">
  <gml:description>Sample city model with two buildings</gml:description>
  <gml:name>Sample City</gml:name>
  <gml:boundedBy>
    <gml:Envelope srsName="EPSG:31467" srsDimension="3">
      <gml:lowerCorner>0 0 0</gml:lowerCorner>
      <gml:upperCorner>30 10 12</gml:upperCorner>
    </gml:Envelope>
  </gml:boundedBy>
  <core:cityObjectMember>
    <bldg:Building gml:id="BLDG_1">
      <gml:description>Town hall</gml:description>
      <gml:name>Town Hall</gml:name>
      <core:creationDate>2020-01-15</core:creationDate>
      <core:externalReference>
        <core:informationSystem>http://cadastre.example.org</core:informationSystem>
        <core:externalObject>
          <core:name>DEBY_LOD2_1</core:name>
        </core:externalObject>
      </core:externalReference>
      <gen:stringAttribute name="owner">
        <gen:value>City council</gen:value>
      </gen:stringAttribute>
      <gen:intAttribute name="rooms">
        <gen:value>24</gen:value>
      </gen:intAttribute>
      <gen:doubleAttribute name="area">
        <gen:value>100.5</gen:value>
      </gen:doubleAttribute>
      <gen:dateAttribute name="inspected">
        <gen:value>2019-06-30</gen:value>
      </gen:dateAttribute>
      <gen:uriAttribute name="homepage">
        <gen:value>http://townhall.example.org</gen:value>
      </gen:uriAttribute>
      <bldg:class>1000</bldg:class>
      <bldg:function>1020</bldg:function>
      <bldg:usage>1020</bldg:usage>
      <bldg:yearOfConstruction>1901</bldg:yearOfConstruction>
      <bldg:roofType>1000</bldg:roofType>
      <bldg:measuredHeight uom="m">6.0</bldg:measuredHeight>
      <bldg:storeysAboveGround>2</bldg:storeysAboveGround>
      <bldg:storeysBelowGround>0</bldg:storeysBelowGround>
      <bldg:storeyHeightsAboveGround uom="m">3.0 3.0</bldg:storeyHeightsAboveGround>
      <bldg:lod2Solid>
        <gml:Solid gml:id="b1_solid"><gml:exterior><gml:CompositeSurface>
                <gml:surfaceMember><gml:Polygon gml:id="b1_ground"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 0 0 0 10 0 10 10 0 10 0 0 0 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="b1_roof"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 0 6 10 0 6 10 10 6 0 10 6 0 0 6</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="b1_south"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 0 0 10 0 0 10 0 6 0 0 6 0 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="b1_east"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">10 0 0 10 10 0 10 10 6 10 0 6 10 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="b1_north"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">10 10 0 0 10 0 0 10 6 10 10 6 10 10 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="b1_west"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 10 0 0 0 0 0 0 6 0 10 6 0 10 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
              </gml:CompositeSurface></gml:exterior></gml:Solid>
      </bldg:lod2Solid>
      <bldg:boundedBy>
        <bldg:WallSurface gml:id="B1_WALL_SOUTH">
          <bldg:lod2MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="b1w_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 0 0 10 0 0 10 0 6 0 0 6 0 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></bldg:lod2MultiSurface>
          <bldg:opening>
            <bldg:Door gml:id="B1_DOOR">
              <bldg:lod3MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="b1d_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">4 0 0 5 0 0 5 0 2 4 0 2 4 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></bldg:lod3MultiSurface>
              <bldg:address>
                <core:Address gml:id="ADDR_DOOR">
                  <core:xalAddress>
                    <xAL:AddressDetails>
                      <xAL:Country>
                        <xAL:CountryName>Germany</xAL:CountryName>
                        <xAL:Locality Type="Town">
                          <xAL:LocalityName>Musterstadt</xAL:LocalityName>
                          <xAL:Thoroughfare Type="Street">
                            <xAL:ThoroughfareNumber>1a</xAL:ThoroughfareNumber>
                            <xAL:ThoroughfareName>Marktplatz</xAL:ThoroughfareName>
                          </xAL:Thoroughfare>
                          <xAL:PostalCode>
                            <xAL:PostalCodeNumber>12345</xAL:PostalCodeNumber>
                          </xAL:PostalCode>
                        </xAL:Locality>
                      </xAL:Country>
                    </xAL:AddressDetails>
                  </core:xalAddress>
                </core:Address>
              </bldg:address>
            </bldg:Door>
          </bldg:opening>
          <bldg:opening>
            <bldg:Window gml:id="B1_WINDOW">
              <bldg:lod3MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="b1win_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">7 0 2 8.5 0 2 8.5 0 3.5 7 0 3.5 7 0 2</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></bldg:lod3MultiSurface>
            </bldg:Window>
          </bldg:opening>
        </bldg:WallSurface>
      </bldg:boundedBy>
      <bldg:boundedBy>
        <bldg:RoofSurface gml:id="B1_ROOF">
          <bldg:lod2MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="b1r_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 0 6 10 0 6 10 10 6 0 10 6 0 0 6</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></bldg:lod2MultiSurface>
        </bldg:RoofSurface>
      </bldg:boundedBy>
      <bldg:boundedBy>
        <bldg:GroundSurface gml:id="B1_GROUND">
          <bldg:lod2MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="b1g_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 0 0 0 10 0 10 10 0 10 0 0 0 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></bldg:lod2MultiSurface>
        </bldg:GroundSurface>
      </bldg:boundedBy>
      <bldg:interiorRoom>
        <bldg:Room gml:id="B1_ROOM">
          <gml:name>Council chamber</gml:name>
          <bldg:class>1000</bldg:class>
          <bldg:function>2000</bldg:function>
          <bldg:lod4Solid>
            <gml:Solid gml:id="r1_solid"><gml:exterior><gml:CompositeSurface>
                <gml:surfaceMember><gml:Polygon gml:id="r1_ground"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">1 1 0.2 1 9 0.2 9 9 0.2 9 1 0.2 1 1 0.2</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="r1_roof"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">1 1 2.8 9 1 2.8 9 9 2.8 1 9 2.8 1 1 2.8</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="r1_south"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">1 1 0.2 9 1 0.2 9 1 2.8 1 1 2.8 1 1 0.2</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="r1_east"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">9 1 0.2 9 9 0.2 9 9 2.8 9 1 2.8 9 1 0.2</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="r1_north"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">9 9 0.2 1 9 0.2 1 9 2.8 9 9 2.8 9 9 0.2</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="r1_west"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">1 9 0.2 1 1 0.2 1 1 2.8 1 9 2.8 1 9 0.2</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
              </gml:CompositeSurface></gml:exterior></gml:Solid>
          </bldg:lod4Solid>
          <bldg:interiorFurniture>
            <bldg:BuildingFurniture gml:id="B1_TABLE">
              <bldg:function>1010</bldg:function>
              <bldg:lod4Geometry><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="t1_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">4 4 1 6 4 1 6 6 1 4 6 1 4 4 1</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></bldg:lod4Geometry>
            </bldg:BuildingFurniture>
          </bldg:interiorFurniture>
          <bldg:roomInstallation>
            <bldg:IntBuildingInstallation gml:id="B1_STAIRS">
              <bldg:function>1020</bldg:function>
              <bldg:lod4Geometry><gml:MultiSurface><gml:surfaceMember><gml:Polygon gml:id="st_0"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">1 8 0.2 3 8 0.2 3 9 1.5 1 9 1.5 1 8 0.2</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></bldg:lod4Geometry>
            </bldg:IntBuildingInstallation>
          </bldg:roomInstallation>
        </bldg:Room>
      </bldg:interiorRoom>
      <bldg:consistsOfBuildingPart>
        <bldg:BuildingPart gml:id="BLDG_1_PART">
          <gml:name>Annex</gml:name>
          <bldg:function>1020</bldg:function>
          <bldg:measuredHeight uom="m">3.0</bldg:measuredHeight>
          <bldg:lod1Solid>
            <gml:Solid gml:id="bp_solid"><gml:exterior><gml:CompositeSurface>
                <gml:surfaceMember><gml:Polygon gml:id="bp_ground"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">10 0 0 10 6 0 14 6 0 14 0 0 10 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="bp_roof"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">10 0 3 14 0 3 14 6 3 10 6 3 10 0 3</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="bp_south"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">10 0 0 14 0 0 14 0 3 10 0 3 10 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="bp_east"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">14 0 0 14 6 0 14 6 3 14 0 3 14 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="bp_north"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">14 6 0 10 6 0 10 6 3 14 6 3 14 6 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="bp_west"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">10 6 0 10 0 0 10 0 3 10 6 3 10 6 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
              </gml:CompositeSurface></gml:exterior></gml:Solid>
          </bldg:lod1Solid>
        </bldg:BuildingPart>
      </bldg:consistsOfBuildingPart>
      <bldg:address>
        <core:Address gml:id="ADDR_1">
          <core:xalAddress>
            <xAL:AddressDetails>
              <xAL:Country>
                <xAL:CountryName>Germany</xAL:CountryName>
                <xAL:Locality Type="Town">
                  <xAL:LocalityName>Musterstadt</xAL:LocalityName>
                  <xAL:Thoroughfare Type="Street">
                    <xAL:ThoroughfareNumber>1</xAL:ThoroughfareNumber>
                    <xAL:ThoroughfareName>Marktplatz</xAL:ThoroughfareName>
                  </xAL:Thoroughfare>
                  <xAL:PostalCode>
                    <xAL:PostalCodeNumber>12345</xAL:PostalCodeNumber>
                  </xAL:PostalCode>
                </xAL:Locality>
              </xAL:Country>
            </xAL:AddressDetails>
          </core:xalAddress>
        </core:Address>
      </bldg:address>
    </bldg:Building>
  </core:cityObjectMember>
  <core:cityObjectMember>
    <bldg:Building gml:id="BLDG_2">
      <gml:name>Warehouse</gml:name>
      <core:externalReference>
        <core:informationSystem>http://cadastre.example.org</core:informationSystem>
        <core:externalObject>
          <core:uri>http://cadastre.example.org/objects/2</core:uri>
        </core:externalObject>
      </core:externalReference>
      <gen:stringAttribute name="owner">
        <gen:value>Logistics Ltd.</gen:value>
      </gen:stringAttribute>
      <bldg:function>2000</bldg:function>
      <bldg:yearOfConstruction>1975</bldg:yearOfConstruction>
      <bldg:measuredHeight uom="m">12.0</bldg:measuredHeight>
      <bldg:storeysAboveGround>3</bldg:storeysAboveGround>
      <bldg:lod1Solid>
        <gml:Solid gml:id="b2_solid"><gml:exterior><gml:CompositeSurface>
                <gml:surfaceMember><gml:Polygon gml:id="b2_ground"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">20 0 0 20 8 0 30 8 0 30 0 0 20 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="b2_roof"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">20 0 12 30 0 12 30 8 12 20 8 12 20 0 12</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="b2_south"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">20 0 0 30 0 0 30 0 12 20 0 12 20 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="b2_east"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">30 0 0 30 8 0 30 8 12 30 0 12 30 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="b2_north"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">30 8 0 20 8 0 20 8 12 30 8 12 30 8 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
                <gml:surfaceMember><gml:Polygon gml:id="b2_west"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">20 8 0 20 0 0 20 0 12 20 8 12 20 8 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
              </gml:CompositeSurface></gml:exterior></gml:Solid>
      </bldg:lod1Solid>
    </bldg:Building>
  </core:cityObjectMember>
</core:CityModel>

<?xml version="1.0" encoding="UTF-8"?>
<core:CityModel gml:id="CM_APPEARANCE"
    xmlns:core="http://www.opengis.net/citygml/1.0"
    xmlns:gml="http://www.opengis.net/gml"
    xmlns:bldg="http://www.opengis.net/citygml/building/1.0"
    xmlns:app="http://www.opengis.net/citygml/appearance/1.0"
    xmlns:dem="http://www.opengis.net/citygml/relief/1.0"
    xmlns:xlink="http://www.w3.org/1999/xlink">
  <gml:name>Appearance, xlink and validation sample</gml:name>
  <core:cityObjectMember>
    <bldg:Building gml:id="BLDG_TEX">
      <app:appearance>
        <app:Appearance gml:id="APP_TEX">
          <app:theme>photo</app:theme>
          <app:surfaceDataMember>
            <app:ParameterizedTexture gml:id="TEX_ROOF">
              <app:imageURI>roof.jpg</app:imageURI>
              <app:mimeType>image/jpeg</app:mimeType>
              <app:target uri="#p_roof">
                <app:TexCoordList>
                  <app:textureCoordinates ring="#r_roof">0.0 0.0 1.0 0.0 1.0 1.0 0.0 1.0 0.0 0.0</app:textureCoordinates>
                </app:TexCoordList>
              </app:target>
            </app:ParameterizedTexture>
          </app:surfaceDataMember>
        </app:Appearance>
      </app:appearance>
      <bldg:lod2MultiSurface>
        <gml:MultiSurface gml:id="ms_tex">
          <gml:surfaceMember><gml:Polygon gml:id="p_roof"><gml:exterior><gml:LinearRing gml:id="r_roof"><gml:posList srsDimension="3">0 0 6 10 0 6 10 10 6 0 10 6 0 0 6</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
          <gml:surfaceMember><gml:Polygon gml:id="p_wall"><gml:exterior><gml:LinearRing gml:id="r_wall"><gml:posList srsDimension="3">0 0 0 10 0 0 10 0 6 0 0 6 0 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
        </gml:MultiSurface>
      </bldg:lod2MultiSurface>
    </bldg:Building>
  </core:cityObjectMember>
  <core:cityObjectMember>
    <bldg:Building gml:id="BLDG_XLINK">
      <bldg:lod2MultiSurface>
        <gml:MultiSurface gml:id="ms_xlink">
          <gml:surfaceMember xlink:href="#p_wall"/>
          <gml:surfaceMember><gml:Polygon gml:id="p_own"><gml:exterior><gml:LinearRing gml:id="r_own"><gml:posList srsDimension="3">20 0 0 30 0 0 30 0 5 20 0 5 20 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
        </gml:MultiSurface>
      </bldg:lod2MultiSurface>
    </bldg:Building>
  </core:cityObjectMember>
  <core:cityObjectMember>
    <bldg:Building gml:id="BLDG_OPEN">
      <bldg:lod2MultiSurface>
        <gml:MultiSurface gml:id="ms_open">
          <gml:surfaceMember><gml:Polygon gml:id="p_open"><gml:exterior><gml:LinearRing gml:id="r_open"><gml:posList srsDimension="3">40 0 0 50 0 0 50 10 0 40 10 0 41 1 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
        </gml:MultiSurface>
      </bldg:lod2MultiSurface>
    </bldg:Building>
  </core:cityObjectMember>
  <core:cityObjectMember>
    <bldg:Building gml:id="BLDG_HOLE">
      <bldg:lod2MultiSurface>
        <gml:MultiSurface gml:id="ms_hole">
          <gml:surfaceMember><gml:Polygon gml:id="p_side"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">60 0 0 70 0 0 70 0 5 60 0 5 60 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>
          <gml:surfaceMember><gml:Polygon gml:id="p_hole"><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">60 0 0 70 0 0 70 10 0 60 10 0 60 0 0</gml:posList></gml:LinearRing></gml:exterior><gml:interior><gml:LinearRing><gml:posList srsDimension="3">62 2 0 62 4 0 64 4 0 64 2 0 62 2 0</gml:posList></gml:LinearRing></gml:interior></gml:Polygon></gml:surfaceMember>
        </gml:MultiSurface>
      </bldg:lod2MultiSurface>
    </bldg:Building>
  </core:cityObjectMember>
  <core:cityObjectMember>
    <dem:ReliefFeature gml:id="RF_TIN">
      <dem:lod>2</dem:lod>
      <dem:reliefComponent>
        <dem:TINRelief gml:id="TIN_CLOSED">
          <dem:lod>2</dem:lod>
          <dem:tin><gml:TriangulatedSurface gml:id="ts_tin"><gml:trianglePatches>
            <gml:Triangle><gml:exterior><gml:LinearRing><gml:posList srsDimension="3">0 0 1 10 0 2 0 10 3 0 0 1</gml:posList></gml:LinearRing></gml:exterior></gml:Triangle>
          </gml:trianglePatches></gml:TriangulatedSurface></dem:tin>
        </dem:TINRelief>
      </dem:reliefComponent>
    </dem:ReliefFeature>
  </core:cityObjectMember>
  <app:appearanceMember>
    <app:Appearance gml:id="APP_MODEL">
      <app:theme>material</app:theme>
      <app:surfaceDataMember>
        <app:X3DMaterial gml:id="MAT_WALL">
          <app:ambientIntensity>0.4</app:ambientIntensity>
          <app:diffuseColor>0.9 0.1 0.1</app:diffuseColor>
          <app:shininess>0.5</app:shininess>
          <app:transparency>0.25</app:transparency>
          <app:isSmooth>true</app:isSmooth>
          <app:target>#p_wall</app:target>
        </app:X3DMaterial>
      </app:surfaceDataMember>
      <app:surfaceDataMember>
        <app:GeoreferencedTexture gml:id="GEO_TEX">
          <app:imageURI>ortho.png</app:imageURI>
          <app:preferWorldFile>false</app:preferWorldFile>
          <app:referencePoint><gml:Point><gml:pos srsDimension="3">100 200 0</gml:pos></gml:Point></app:referencePoint>
          <app:orientation>0.5 0.0 0.0 -0.5</app:orientation>
          <app:target>#p_own</app:target>
        </app:GeoreferencedTexture>
      </app:surfaceDataMember>
    </app:Appearance>
  </app:appearanceMember>
</core:CityModel>

-- The 3D city model schema: every table, column, sequence and constraint that the gateways' SQL
-- names. Many mappers read SELECT * rows by column position, so the column order of each table
-- is part of the contract. SDO_GEOMETRY, SDO_GEORASTER and ORDIMAGE are the database's object
-- types. Foreign keys bear the names the gateways disable and enable during an import.

CREATE SEQUENCE citymodel_seq;
CREATE SEQUENCE cityobject_seq;
CREATE SEQUENCE surface_geometry_seq;
CREATE SEQUENCE xlinks_seq;
CREATE SEQUENCE implicit_geometry_seq;
CREATE SEQUENCE external_ref_seq;
CREATE SEQUENCE cityobject_genericatt_seq;
CREATE SEQUENCE address_seq;
CREATE SEQUENCE appearance_seq;
CREATE SEQUENCE surface_data_seq;

-- Read by CityModelJDBCDataSource: 1 id, 2 gmlid, 4 name, 6 description, 7 envelope,
-- 12 updating_person, 13 reason_for_update, 14 lineage.
CREATE TABLE citymodel (
  id NUMBER NOT NULL,
  gmlid VARCHAR2(256),
  gmlid_codespace VARCHAR2(1000),
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  envelope SDO_GEOMETRY,
  creation_date DATE,
  termination_date DATE,
  last_modification_date DATE,
  xml_source CLOB,
  updating_person VARCHAR2(4000),
  reason_for_update VARCHAR2(4000),
  lineage VARCHAR2(4000),
  CONSTRAINT citymodel_pk PRIMARY KEY (id)
);

CREATE TABLE cityobject (
  id NUMBER NOT NULL,
  class_id NUMBER NOT NULL,
  gmlid VARCHAR2(256),
  gmlid_codespace VARCHAR2(1000),
  envelope SDO_GEOMETRY,
  creation_date DATE,
  termination_date DATE,
  last_modification_date DATE,
  updating_person VARCHAR2(4000),
  reason_for_update VARCHAR2(4000),
  lineage VARCHAR2(4000),
  xml_source CLOB,
  CONSTRAINT cityobject_pk PRIMARY KEY (id)
);

CREATE TABLE cityobject_member (
  citymodel_id NUMBER NOT NULL,
  cityobject_id NUMBER NOT NULL,
  CONSTRAINT cityobject_member_pk PRIMARY KEY (citymodel_id, cityobject_id),
  CONSTRAINT cityobject_member_citymodel_fk FOREIGN KEY (citymodel_id) REFERENCES citymodel (id),
  CONSTRAINT cityobject_member_fk FOREIGN KEY (cityobject_id) REFERENCES cityobject (id)
);

CREATE TABLE surface_geometry (
  id NUMBER NOT NULL,
  gmlid VARCHAR2(256),
  parent_id NUMBER,
  root_id NUMBER,
  is_xlink NUMBER(1, 0),
  is_reverse NUMBER(1, 0),
  is_solid NUMBER(1, 0),
  is_composite NUMBER(1, 0),
  is_triangulated NUMBER(1, 0),
  geometry SDO_GEOMETRY,
  CONSTRAINT surface_geometry_pk PRIMARY KEY (id),
  CONSTRAINT surface_geometry_fk FOREIGN KEY (parent_id) REFERENCES surface_geometry (id),
  CONSTRAINT surface_geometry_fk1 FOREIGN KEY (root_id) REFERENCES surface_geometry (id)
);

CREATE TABLE xlinks (
  id NUMBER NOT NULL,
  table_reference VARCHAR2(256),
  reference_pk NUMBER,
  targetgmlid VARCHAR2(256),
  parent_id NUMBER,
  root_id NUMBER,
  CONSTRAINT xlinks_pk PRIMARY KEY (id)
);

CREATE TABLE implicit_geometry (
  id NUMBER NOT NULL,
  mime_type VARCHAR2(256),
  reference_to_library VARCHAR2(4000),
  library_object BLOB,
  relative_geometry_id NUMBER,
  CONSTRAINT implicit_geometry_pk PRIMARY KEY (id),
  CONSTRAINT implicit_geometry_fk FOREIGN KEY (relative_geometry_id) REFERENCES surface_geometry (id)
);

CREATE TABLE external_reference (
  id NUMBER NOT NULL,
  cityobject_id NUMBER NOT NULL,
  infosys VARCHAR2(4000),
  name VARCHAR2(4000),
  uri VARCHAR2(4000),
  CONSTRAINT external_reference_pk PRIMARY KEY (id),
  CONSTRAINT external_reference_fk FOREIGN KEY (cityobject_id) REFERENCES cityobject (id)
);

-- CityObjectGenericAttributeMapper reads surface_geometry_id at position 11.
CREATE TABLE cityobject_genericattrib (
  id NUMBER NOT NULL,
  attrname VARCHAR2(256) NOT NULL,
  datatype NUMBER,
  strval VARCHAR2(4000),
  intval NUMBER,
  realval BINARY_DOUBLE,
  urival VARCHAR2(4000),
  dateval DATE,
  geomval SDO_GEOMETRY,
  blobval BLOB,
  surface_geometry_id NUMBER,
  cityobject_id NUMBER NOT NULL,
  CONSTRAINT cityobject_genericattrib_pk PRIMARY KEY (id),
  CONSTRAINT cityobject_genericattrib_fk FOREIGN KEY (cityobject_id) REFERENCES cityobject (id),
  CONSTRAINT cityobject_genericattrib_fk1 FOREIGN KEY (surface_geometry_id) REFERENCES surface_geometry (id)
);

-- AddressGateway.readAddresses selects by building_id; the gateways link addresses to buildings
-- through address_to_building.
CREATE TABLE address (
  id NUMBER NOT NULL,
  street VARCHAR2(1000),
  house_number VARCHAR2(256),
  po_box VARCHAR2(256),
  zip_code VARCHAR2(256),
  city VARCHAR2(256),
  state VARCHAR2(256),
  country VARCHAR2(256),
  xal_source CLOB,
  multipoint SDO_GEOMETRY,
  building_id NUMBER,
  CONSTRAINT address_pk PRIMARY KEY (id)
);

CREATE TABLE building (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  building_parent_id NUMBER,
  building_root_id NUMBER,
  description VARCHAR2(4000),
  class VARCHAR2(256),
  function VARCHAR2(1000),
  usage VARCHAR2(1000),
  year_of_construction DATE,
  year_of_demolition DATE,
  roof_type VARCHAR2(256),
  measured_height BINARY_DOUBLE,
  storeys_above_ground NUMBER(8, 0),
  storeys_below_ground NUMBER(8, 0),
  storeys_heights_above_ground VARCHAR2(4000),
  storeys_heights_below_ground VARCHAR2(4000),
  lod1_terrain_intersection SDO_GEOMETRY,
  lod2_terrain_intersection SDO_GEOMETRY,
  lod3_terrain_intersection SDO_GEOMETRY,
  lod4_terrain_intersection SDO_GEOMETRY,
  lod2_multi_curve SDO_GEOMETRY,
  lod3_multi_curve SDO_GEOMETRY,
  lod4_multi_curve SDO_GEOMETRY,
  lod1_geometry_id NUMBER,
  lod2_geometry_id NUMBER,
  lod3_geometry_id NUMBER,
  lod4_geometry_id NUMBER,
  CONSTRAINT building_pk PRIMARY KEY (id),
  CONSTRAINT building_city_object_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT building_building_fk FOREIGN KEY (building_parent_id) REFERENCES building (id),
  CONSTRAINT building_building_fk1 FOREIGN KEY (building_root_id) REFERENCES building (id),
  CONSTRAINT building_surface_geometry_fk FOREIGN KEY (lod1_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT building_surface_geometry_fk1 FOREIGN KEY (lod2_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT building_surface_geometry_fk2 FOREIGN KEY (lod3_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT building_surface_geometry_fk3 FOREIGN KEY (lod4_geometry_id) REFERENCES surface_geometry (id)
);

CREATE TABLE room (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  class VARCHAR2(256),
  function VARCHAR2(1000),
  usage VARCHAR2(1000),
  building_id NUMBER NOT NULL,
  lod4_geometry_id NUMBER,
  CONSTRAINT room_pk PRIMARY KEY (id),
  CONSTRAINT room_cityobject_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT room_building_fk FOREIGN KEY (building_id) REFERENCES building (id),
  CONSTRAINT room_surface_geometry_fk FOREIGN KEY (lod4_geometry_id) REFERENCES surface_geometry (id)
);

CREATE TABLE thematic_surface (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  type VARCHAR2(256),
  building_id NUMBER,
  room_id NUMBER,
  lod2_multi_surface_id NUMBER,
  lod3_multi_surface_id NUMBER,
  lod4_multi_surface_id NUMBER,
  CONSTRAINT thematic_surface_pk PRIMARY KEY (id),
  CONSTRAINT thematic_surface_cityobject_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT thematic_surface_building_fk FOREIGN KEY (building_id) REFERENCES building (id),
  CONSTRAINT themathic_surface_room_fk FOREIGN KEY (room_id) REFERENCES room (id),
  CONSTRAINT thematic_surface_fk FOREIGN KEY (lod2_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT thematic_surface_fk1 FOREIGN KEY (lod3_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT thematic_surface_fk2 FOREIGN KEY (lod4_multi_surface_id) REFERENCES surface_geometry (id)
);

CREATE TABLE opening (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  type VARCHAR2(256),
  address_id NUMBER,
  lod3_multi_surface_id NUMBER,
  lod4_multi_surface_id NUMBER,
  CONSTRAINT opening_pk PRIMARY KEY (id),
  CONSTRAINT opening_cityobject_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT opening_address_fk FOREIGN KEY (address_id) REFERENCES address (id),
  CONSTRAINT opening_surface_geometry_fk FOREIGN KEY (lod3_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT opening_surface_geometry_fk1 FOREIGN KEY (lod4_multi_surface_id) REFERENCES surface_geometry (id)
);

CREATE TABLE opening_to_them_surface (
  opening_id NUMBER NOT NULL,
  thematic_surface_id NUMBER NOT NULL,
  CONSTRAINT opening_to_them_surface_pk PRIMARY KEY (opening_id, thematic_surface_id),
  CONSTRAINT opening_to_thematic_surface_fk FOREIGN KEY (opening_id) REFERENCES opening (id),
  CONSTRAINT opening_to_thematic_surfac_fk1 FOREIGN KEY (thematic_surface_id) REFERENCES thematic_surface (id)
);

-- BuildingInstallationMapper skips building_id and room_id after usage.
CREATE TABLE building_installation (
  id NUMBER NOT NULL,
  is_external NUMBER(1, 0),
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  class VARCHAR2(256),
  function VARCHAR2(1000),
  usage VARCHAR2(1000),
  building_id NUMBER,
  room_id NUMBER,
  lod2_geometry_id NUMBER,
  lod3_geometry_id NUMBER,
  lod4_geometry_id NUMBER,
  CONSTRAINT building_installation_pk PRIMARY KEY (id),
  CONSTRAINT building_installation_fk FOREIGN KEY (building_id) REFERENCES building (id),
  CONSTRAINT building_installation_room_fk FOREIGN KEY (room_id) REFERENCES room (id),
  CONSTRAINT building_installation_fk1 FOREIGN KEY (lod2_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT building_installation_fk2 FOREIGN KEY (lod3_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT building_installation_fk3 FOREIGN KEY (lod4_geometry_id) REFERENCES surface_geometry (id)
);

CREATE TABLE building_furniture (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  class VARCHAR2(256),
  function VARCHAR2(1000),
  usage VARCHAR2(1000),
  room_id NUMBER NOT NULL,
  lod4_geometry_id NUMBER,
  lod4_implicit_rep_id NUMBER,
  lod4_implicit_ref_point SDO_GEOMETRY,
  lod4_implicit_transformation VARCHAR2(1000),
  CONSTRAINT building_furniture_pk PRIMARY KEY (id),
  CONSTRAINT building_furniture_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT building_furniture_room_fk FOREIGN KEY (room_id) REFERENCES room (id),
  CONSTRAINT building_furniture_fk1 FOREIGN KEY (lod4_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT building_furniture_fk2 FOREIGN KEY (lod4_implicit_rep_id) REFERENCES implicit_geometry (id)
);

CREATE TABLE address_to_building (
  building_id NUMBER NOT NULL,
  address_id NUMBER NOT NULL,
  CONSTRAINT address_to_building_pk PRIMARY KEY (building_id, address_id),
  CONSTRAINT address_to_building_fk FOREIGN KEY (building_id) REFERENCES building (id),
  CONSTRAINT address_to_building_address_fk FOREIGN KEY (address_id) REFERENCES address (id)
);

CREATE TABLE generic_cityobject (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  class VARCHAR2(256),
  function VARCHAR2(1000),
  usage VARCHAR2(1000),
  lod0_terrain_intersection SDO_GEOMETRY,
  lod1_terrain_intersection SDO_GEOMETRY,
  lod2_terrain_intersection SDO_GEOMETRY,
  lod3_terrain_intersection SDO_GEOMETRY,
  lod4_terrain_intersection SDO_GEOMETRY,
  lod0_geometry_id NUMBER,
  lod1_geometry_id NUMBER,
  lod2_geometry_id NUMBER,
  lod3_geometry_id NUMBER,
  lod4_geometry_id NUMBER,
  lod0_implicit_rep_id NUMBER,
  lod1_implicit_rep_id NUMBER,
  lod2_implicit_rep_id NUMBER,
  lod3_implicit_rep_id NUMBER,
  lod4_implicit_rep_id NUMBER,
  lod0_implicit_ref_point SDO_GEOMETRY,
  lod1_implicit_ref_point SDO_GEOMETRY,
  lod2_implicit_ref_point SDO_GEOMETRY,
  lod3_implicit_ref_point SDO_GEOMETRY,
  lod4_implicit_ref_point SDO_GEOMETRY,
  lod0_implicit_transformation VARCHAR2(1000),
  lod1_implicit_transformation VARCHAR2(1000),
  lod2_implicit_transformation VARCHAR2(1000),
  lod3_implicit_transformation VARCHAR2(1000),
  lod4_implicit_transformation VARCHAR2(1000),
  CONSTRAINT generic_cityobject_pk PRIMARY KEY (id),
  CONSTRAINT generic_cityobject_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT generic_cityobject_fk1 FOREIGN KEY (lod0_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT generic_cityobject_fk2 FOREIGN KEY (lod1_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT generic_cityobject_fk3 FOREIGN KEY (lod2_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT generic_cityobject_fk4 FOREIGN KEY (lod3_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT generic_cityobject_fk5 FOREIGN KEY (lod4_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT generic_cityobject_fk6 FOREIGN KEY (lod0_implicit_rep_id) REFERENCES implicit_geometry (id),
  CONSTRAINT generic_cityobject_fk7 FOREIGN KEY (lod1_implicit_rep_id) REFERENCES implicit_geometry (id),
  CONSTRAINT generic_cityobject_fk8 FOREIGN KEY (lod2_implicit_rep_id) REFERENCES implicit_geometry (id),
  CONSTRAINT generic_cityobject_fk9 FOREIGN KEY (lod3_implicit_rep_id) REFERENCES implicit_geometry (id),
  CONSTRAINT generic_cityobject_fk10 FOREIGN KEY (lod4_implicit_rep_id) REFERENCES implicit_geometry (id)
);

-- TransportationComplexMapper skips lod0_network after type.
CREATE TABLE transportation_complex (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  function VARCHAR2(1000),
  usage VARCHAR2(1000),
  type VARCHAR2(256),
  lod0_network SDO_GEOMETRY,
  lod1_multi_surface_id NUMBER,
  lod2_multi_surface_id NUMBER,
  lod3_multi_surface_id NUMBER,
  lod4_multi_surface_id NUMBER,
  CONSTRAINT transportation_complex_pk PRIMARY KEY (id),
  CONSTRAINT transportation_complex_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT transportation_complex_fk1 FOREIGN KEY (lod1_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT transportation_complex_fk2 FOREIGN KEY (lod2_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT transportation_complex_fk3 FOREIGN KEY (lod3_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT transportation_complex_fk4 FOREIGN KEY (lod4_multi_surface_id) REFERENCES surface_geometry (id)
);

CREATE TABLE traffic_area (
  id NUMBER NOT NULL,
  is_auxiliary NUMBER(1, 0),
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  function VARCHAR2(1000),
  usage VARCHAR2(1000),
  surface_material VARCHAR2(256),
  lod2_multi_surface_id NUMBER,
  lod3_multi_surface_id NUMBER,
  lod4_multi_surface_id NUMBER,
  transportation_complex_id NUMBER,
  CONSTRAINT traffic_area_pk PRIMARY KEY (id),
  CONSTRAINT traffic_area_cityobject_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT traffic_area_fk FOREIGN KEY (lod2_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT traffic_area_fk1 FOREIGN KEY (lod3_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT traffic_area_fk2 FOREIGN KEY (lod4_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT traffic_area_fk3 FOREIGN KEY (transportation_complex_id) REFERENCES transportation_complex (id)
);

CREATE TABLE plant_cover (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  class VARCHAR2(256),
  function VARCHAR2(1000),
  average_height BINARY_DOUBLE,
  lod1_geometry_id NUMBER,
  lod2_geometry_id NUMBER,
  lod3_geometry_id NUMBER,
  lod4_geometry_id NUMBER,
  CONSTRAINT plant_cover_pk PRIMARY KEY (id),
  CONSTRAINT plant_cover_cityobject_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT plant_cover_fk FOREIGN KEY (lod1_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT plant_cover_fk1 FOREIGN KEY (lod2_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT plant_cover_fk2 FOREIGN KEY (lod3_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT plant_cover_fk3 FOREIGN KEY (lod4_geometry_id) REFERENCES surface_geometry (id)
);

CREATE TABLE solitary_vegetat_object (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  class VARCHAR2(256),
  species VARCHAR2(1000),
  function VARCHAR2(1000),
  height BINARY_DOUBLE,
  trunc_diameter BINARY_DOUBLE,
  crown_diameter BINARY_DOUBLE,
  lod1_geometry_id NUMBER,
  lod2_geometry_id NUMBER,
  lod3_geometry_id NUMBER,
  lod4_geometry_id NUMBER,
  lod1_implicit_rep_id NUMBER,
  lod2_implicit_rep_id NUMBER,
  lod3_implicit_rep_id NUMBER,
  lod4_implicit_rep_id NUMBER,
  lod1_implicit_ref_point SDO_GEOMETRY,
  lod2_implicit_ref_point SDO_GEOMETRY,
  lod3_implicit_ref_point SDO_GEOMETRY,
  lod4_implicit_ref_point SDO_GEOMETRY,
  lod1_implicit_transformation VARCHAR2(1000),
  lod2_implicit_transformation VARCHAR2(1000),
  lod3_implicit_transformation VARCHAR2(1000),
  lod4_implicit_transformation VARCHAR2(1000),
  CONSTRAINT solitary_vegetat_object_pk PRIMARY KEY (id),
  CONSTRAINT solitary_vegetat_object_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT solitary_vegetat_object_fk1 FOREIGN KEY (lod1_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT solitary_vegetat_object_fk2 FOREIGN KEY (lod2_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT solitary_vegetat_object_fk3 FOREIGN KEY (lod3_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT solitary_vegetat_object_fk4 FOREIGN KEY (lod4_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT solitary_vegetat_object_fk5 FOREIGN KEY (lod1_implicit_rep_id) REFERENCES implicit_geometry (id),
  CONSTRAINT solitary_vegetat_object_fk6 FOREIGN KEY (lod2_implicit_rep_id) REFERENCES implicit_geometry (id),
  CONSTRAINT solitary_vegetat_object_fk7 FOREIGN KEY (lod3_implicit_rep_id) REFERENCES implicit_geometry (id),
  CONSTRAINT solitary_vegetat_object_fk8 FOREIGN KEY (lod4_implicit_rep_id) REFERENCES implicit_geometry (id)
);

CREATE TABLE land_use (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  class VARCHAR2(256),
  function VARCHAR2(1000),
  usage VARCHAR2(1000),
  lod0_multi_surface_id NUMBER,
  lod1_multi_surface_id NUMBER,
  lod2_multi_surface_id NUMBER,
  lod3_multi_surface_id NUMBER,
  lod4_multi_surface_id NUMBER,
  CONSTRAINT land_use_pk PRIMARY KEY (id),
  CONSTRAINT land_use_cityobject_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT land_use_surface_geometry_fk FOREIGN KEY (lod0_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT land_use_surface_geometry_fk1 FOREIGN KEY (lod1_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT land_use_surface_geometry_fk2 FOREIGN KEY (lod2_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT land_use_surface_geometry_fk3 FOREIGN KEY (lod3_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT land_use_surface_geometry_fk4 FOREIGN KEY (lod4_multi_surface_id) REFERENCES surface_geometry (id)
);

CREATE TABLE waterbody (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  class VARCHAR2(256),
  usage VARCHAR2(1000),
  lod0_multi_curve SDO_GEOMETRY,
  lod1_multi_curve SDO_GEOMETRY,
  lod1_solid_id NUMBER,
  lod2_solid_id NUMBER,
  lod3_solid_id NUMBER,
  lod4_solid_id NUMBER,
  lod0_multi_surface_id NUMBER,
  lod1_multi_surface_id NUMBER,
  CONSTRAINT waterbody_pk PRIMARY KEY (id),
  CONSTRAINT waterbody_cityobject_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT waterbody_surface_geometry_fk FOREIGN KEY (lod1_solid_id) REFERENCES surface_geometry (id),
  CONSTRAINT waterbody_surface_geometry_fk1 FOREIGN KEY (lod2_solid_id) REFERENCES surface_geometry (id),
  CONSTRAINT waterbody_surface_geometry_fk2 FOREIGN KEY (lod3_solid_id) REFERENCES surface_geometry (id),
  CONSTRAINT waterbody_surface_geometry_fk3 FOREIGN KEY (lod4_solid_id) REFERENCES surface_geometry (id),
  CONSTRAINT waterbody_surface_geometry_fk4 FOREIGN KEY (lod0_multi_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT waterbody_surface_geometry_fk5 FOREIGN KEY (lod1_multi_surface_id) REFERENCES surface_geometry (id)
);

CREATE TABLE waterboundary_surface (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  type VARCHAR2(256),
  water_level VARCHAR2(256),
  lod2_surface_id NUMBER,
  lod3_surface_id NUMBER,
  lod4_surface_id NUMBER,
  CONSTRAINT waterboundary_surface_pk PRIMARY KEY (id),
  CONSTRAINT waterboundary_srf_cityobj_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT waterboundary_surface_fk FOREIGN KEY (lod2_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT waterboundary_surface_fk1 FOREIGN KEY (lod3_surface_id) REFERENCES surface_geometry (id),
  CONSTRAINT waterboundary_surface_fk2 FOREIGN KEY (lod4_surface_id) REFERENCES surface_geometry (id)
);

CREATE TABLE waterbod_to_waterbnd_srf (
  waterboundary_surface_id NUMBER NOT NULL,
  waterbody_id NUMBER NOT NULL,
  CONSTRAINT waterbod_to_waterbnd_pk PRIMARY KEY (waterboundary_surface_id, waterbody_id),
  CONSTRAINT waterbod_to_waterbnd_fk FOREIGN KEY (waterboundary_surface_id) REFERENCES waterboundary_surface (id),
  CONSTRAINT waterbod_to_waterbnd_fk1 FOREIGN KEY (waterbody_id) REFERENCES waterbody (id)
);

CREATE TABLE city_furniture (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  class VARCHAR2(256),
  function VARCHAR2(1000),
  lod1_terrain_intersection SDO_GEOMETRY,
  lod2_terrain_intersection SDO_GEOMETRY,
  lod3_terrain_intersection SDO_GEOMETRY,
  lod4_terrain_intersection SDO_GEOMETRY,
  lod1_geometry_id NUMBER,
  lod2_geometry_id NUMBER,
  lod3_geometry_id NUMBER,
  lod4_geometry_id NUMBER,
  lod1_implicit_rep_id NUMBER,
  lod2_implicit_rep_id NUMBER,
  lod3_implicit_rep_id NUMBER,
  lod4_implicit_rep_id NUMBER,
  lod1_implicit_ref_point SDO_GEOMETRY,
  lod2_implicit_ref_point SDO_GEOMETRY,
  lod3_implicit_ref_point SDO_GEOMETRY,
  lod4_implicit_ref_point SDO_GEOMETRY,
  lod1_implicit_transformation VARCHAR2(1000),
  lod2_implicit_transformation VARCHAR2(1000),
  lod3_implicit_transformation VARCHAR2(1000),
  lod4_implicit_transformation VARCHAR2(1000),
  CONSTRAINT city_furniture_pk PRIMARY KEY (id),
  CONSTRAINT city_furniture_fk_cityobject FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT city_furniture_fk FOREIGN KEY (lod1_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT city_furniture_fk1 FOREIGN KEY (lod2_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT city_furniture_fk2 FOREIGN KEY (lod3_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT city_furniture_fk3 FOREIGN KEY (lod4_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT city_furniture_fk4 FOREIGN KEY (lod1_implicit_rep_id) REFERENCES implicit_geometry (id),
  CONSTRAINT city_furniture_fk5 FOREIGN KEY (lod2_implicit_rep_id) REFERENCES implicit_geometry (id),
  CONSTRAINT city_furniture_fk6 FOREIGN KEY (lod3_implicit_rep_id) REFERENCES implicit_geometry (id),
  CONSTRAINT city_furniture_fk7 FOREIGN KEY (lod4_implicit_rep_id) REFERENCES implicit_geometry (id)
);

CREATE TABLE relief_feature (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  lod NUMBER(1, 0) NOT NULL,
  CONSTRAINT relief_feature_pk PRIMARY KEY (id),
  CONSTRAINT relief_feature_cityobject_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT relief_feature_chk1 CHECK (lod >= 0 AND lod < 5)
);

CREATE TABLE relief_component (
  id NUMBER NOT NULL,
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  lod NUMBER(1, 0) NOT NULL,
  extent SDO_GEOMETRY,
  CONSTRAINT relief_component_pk PRIMARY KEY (id),
  CONSTRAINT relief_component_cityobject_fk FOREIGN KEY (id) REFERENCES cityobject (id),
  CONSTRAINT relief_component_chk1 CHECK (lod >= 0 AND lod < 5)
);

CREATE TABLE relief_feat_to_rel_comp (
  relief_component_id NUMBER NOT NULL,
  relief_feature_id NUMBER NOT NULL,
  CONSTRAINT relief_feat_to_rel_comp_pk PRIMARY KEY (relief_component_id, relief_feature_id),
  CONSTRAINT relief_feat_to_rel_comp_fk FOREIGN KEY (relief_component_id) REFERENCES relief_component (id),
  CONSTRAINT relief_feat_to_rel_comp_fk1 FOREIGN KEY (relief_feature_id) REFERENCES relief_feature (id)
);

CREATE TABLE tin_relief (
  id NUMBER NOT NULL,
  max_length BINARY_DOUBLE,
  stop_lines SDO_GEOMETRY,
  break_lines SDO_GEOMETRY,
  control_points SDO_GEOMETRY,
  surface_geometry_id NUMBER,
  CONSTRAINT tin_relief_pk PRIMARY KEY (id),
  CONSTRAINT tin_relief_relief_component_fk FOREIGN KEY (id) REFERENCES relief_component (id),
  CONSTRAINT tin_relief_surface_geometry_fk FOREIGN KEY (surface_geometry_id) REFERENCES surface_geometry (id)
);

CREATE TABLE masspoint_relief (
  id NUMBER NOT NULL,
  relief_points SDO_GEOMETRY,
  CONSTRAINT masspoint_relief_pk PRIMARY KEY (id),
  CONSTRAINT masspoint_relief_fk FOREIGN KEY (id) REFERENCES relief_component (id)
);

CREATE TABLE breakline_relief (
  id NUMBER NOT NULL,
  ridge_or_valley_lines SDO_GEOMETRY,
  break_lines SDO_GEOMETRY,
  CONSTRAINT breakline_relief_pk PRIMARY KEY (id),
  CONSTRAINT breakline_relief_fk FOREIGN KEY (id) REFERENCES relief_component (id)
);

-- RasterReliefMapper skips rasterproperty after id.
CREATE TABLE raster_relief_imp (
  id NUMBER NOT NULL,
  rasterproperty SDO_GEORASTER,
  filename VARCHAR2(4000),
  footprint SDO_GEOMETRY,
  CONSTRAINT raster_relief_imp_pk PRIMARY KEY (id),
  CONSTRAINT raster_relief_imp_fk FOREIGN KEY (id) REFERENCES relief_component (id)
);

-- AppearanceMapper skips gmlid_codespace after gmlid.
CREATE TABLE appearance (
  id NUMBER NOT NULL,
  gmlid VARCHAR2(256),
  gmlid_codespace VARCHAR2(1000),
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  theme VARCHAR2(256),
  citymodel_id NUMBER,
  cityobject_id NUMBER,
  CONSTRAINT appearance_pk PRIMARY KEY (id),
  CONSTRAINT appearance_citymodel_fk FOREIGN KEY (citymodel_id) REFERENCES citymodel (id),
  CONSTRAINT appearance_cityobject_fk FOREIGN KEY (cityobject_id) REFERENCES cityobject (id)
);

-- AppearanceMapper skips gmlid_codespace after gmlid and tex_image_ordsys after tex_image_uri.
CREATE TABLE surface_data (
  id NUMBER NOT NULL,
  gmlid VARCHAR2(256),
  gmlid_codespace VARCHAR2(1000),
  name VARCHAR2(1000),
  name_codespace VARCHAR2(4000),
  description VARCHAR2(4000),
  is_front NUMBER(1, 0),
  type VARCHAR2(256),
  x3d_shininess BINARY_DOUBLE,
  x3d_transparency BINARY_DOUBLE,
  x3d_ambient_intensity BINARY_DOUBLE,
  x3d_specular_color VARCHAR2(256),
  x3d_diffuse_color VARCHAR2(256),
  x3d_emissive_color VARCHAR2(256),
  x3d_is_smooth NUMBER(1, 0),
  tex_image_uri VARCHAR2(4000),
  tex_image_ordsys ORDIMAGE,
  tex_mime_type VARCHAR2(256),
  tex_texture_type VARCHAR2(256),
  tex_wrap_mode VARCHAR2(256),
  tex_border_color VARCHAR2(256),
  gt_prefer_worldfile NUMBER(1, 0),
  gt_orientation VARCHAR2(256),
  gt_reference_point SDO_GEOMETRY,
  CONSTRAINT surface_data_pk PRIMARY KEY (id)
);

CREATE TABLE appear_to_surface_data (
  surface_data_id NUMBER NOT NULL,
  appearance_id NUMBER NOT NULL,
  CONSTRAINT appear_to_surface_data_pk PRIMARY KEY (surface_data_id, appearance_id),
  CONSTRAINT appear_to_surface_data_fk FOREIGN KEY (surface_data_id) REFERENCES surface_data (id),
  CONSTRAINT appear_to_surface_data_fk1 FOREIGN KEY (appearance_id) REFERENCES appearance (id)
);

CREATE TABLE textureparam (
  surface_geometry_id NUMBER NOT NULL,
  is_texture_parametrization NUMBER(1, 0),
  world_to_texture VARCHAR2(1000),
  texture_coordinates CLOB,
  surface_data_id NUMBER NOT NULL,
  CONSTRAINT textureparam_pk PRIMARY KEY (surface_geometry_id, surface_data_id),
  CONSTRAINT textureparam_surface_geom_fk FOREIGN KEY (surface_geometry_id) REFERENCES surface_geometry (id),
  CONSTRAINT textureparam_surface_data_fk FOREIGN KEY (surface_data_id) REFERENCES surface_data (id)
);

-- Source of src/main/assets/databases/NorvaZa.sqlite, the asset database that DataBaseHelper opens through
-- SQLiteAssetHelper. Rebuild: rm -f ../assets/databases/NorvaZa.sqlite && sqlite3 ../assets/databases/NorvaZa.sqlite < NorvaZa.sql
CREATE TABLE AirCities (Code TEXT PRIMARY KEY, AirportName TEXT, AirportNameLong TEXT, CountryCode TEXT);
INSERT INTO AirCities VALUES
 ('BOM','Chhatrapati Shivaji International','Mumbai','IN'),
 ('DEL','Indira Gandhi International','New Delhi','IN'),
 ('BLR','Kempegowda International','Bengaluru','IN'),
 ('MAA','Chennai International','Chennai','IN'),
 ('HYD','Rajiv Gandhi International','Hyderabad','IN'),
 ('CCU','Netaji Subhas Chandra Bose International','Kolkata','IN'),
 ('GOI','Dabolim','Goa','IN'),
 ('PNQ','Pune','Pune','IN'),
 ('AMD','Sardar Vallabhbhai Patel International','Ahmedabad','IN'),
 ('COK','Cochin International','Kochi','IN'),
 ('JAI','Jaipur International','Jaipur','IN'),
 ('LKO','Chaudhary Charan Singh International','Lucknow','IN'),
 ('JFK','John F Kennedy International','New York','US'),
 ('LHR','Heathrow','London','GB'),
 ('DXB','Dubai International','Dubai','AE'),
 ('SIN','Changi','Singapore','SG');

CREATE TABLE country (id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO country VALUES (1,'India'),(2,'United Arab Emirates'),(3,'United Kingdom');

CREATE TABLE state (id INTEGER PRIMARY KEY, name TEXT, country_id INTEGER);
INSERT INTO state VALUES
 (1,'Maharashtra',1),(2,'Delhi',1),(3,'Karnataka',1),(4,'Tamil Nadu',1),(5,'Telangana',1),(6,'West Bengal',1),
 (7,'Goa',1),(8,'Gujarat',1),(9,'Kerala',1),(10,'Dubai',2),(11,'England',3);

CREATE TABLE city (id INTEGER PRIMARY KEY, name TEXT, state_id INTEGER);
INSERT INTO city VALUES
 (1,'Mumbai',1),(2,'Pune',1),(3,'Nagpur',1),(4,'New Delhi',2),(5,'Bengaluru',3),(6,'Mysuru',3),(7,'Chennai',4),
 (8,'Coimbatore',4),(9,'Hyderabad',5),(10,'Kolkata',6),(11,'Panaji',7),(12,'Ahmedabad',8),(13,'Surat',8),
 (14,'Kochi',9),(15,'Dubai',10),(16,'London',11);

-- recharge_type_id 1 = mobile, 2 = DTH; for DTH, length and digit list the subscriber id's lengths and first digits,
-- fixed_amounts the only amounts an operator takes (empty: any amount between minimum and maximum)
CREATE TABLE recharge_operator (operator_id INTEGER PRIMARY KEY, operator_name TEXT, operator_code TEXT,
 recharge_type_id INTEGER, minimum_amount INTEGER, maximum_amount INTEGER, length TEXT, digit TEXT, fixed_amounts TEXT);
INSERT INTO recharge_operator VALUES
 (1,'Airtel','AT',1,10,5000,NULL,NULL,NULL),
 (2,'Vodafone Idea','VI',1,10,5000,NULL,NULL,NULL),
 (3,'Jio','JO',1,10,5000,NULL,NULL,NULL),
 (4,'BSNL','BS',1,10,3000,NULL,NULL,NULL),
 (5,'Airtel Digital TV','ADTV',2,100,10000,'10','3',NULL),
 (6,'Dish TV','DTV',2,100,10000,'11','0,1',NULL),
 (7,'Tata Play','TP',2,50,10000,'10','1',NULL),
 (8,'Sun Direct','SD',2,0,0,'11','4,1','150,300,500');

CREATE TABLE recharge_region (region_id INTEGER PRIMARY KEY, name TEXT, code INTEGER);
INSERT INTO recharge_region VALUES
 (1,'Mumbai',1),(2,'Delhi NCR',2),(3,'Karnataka',3),(4,'Tamil Nadu',4),(5,'Andhra Pradesh and Telangana',5),
 (6,'Kolkata',6),(7,'Maharashtra and Goa',7),(8,'Gujarat',8),(9,'Kerala',9);

CREATE TABLE TipMessages (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT);
INSERT INTO TipMessages (message) VALUES
 ('Redeem your points for movie tickets in a few taps.'),
 ('Recharge your mobile or DTH with points.');

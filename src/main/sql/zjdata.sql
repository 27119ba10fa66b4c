-- The house database, shipped as res/raw/zjdata (the build runs: sqlite3 zjdata < zjdata.sql).
-- A small sample house: three areas, one device of each show type, two scenes, one detector.
CREATE TABLE Area (AreaID INTEGER PRIMARY KEY, AreaName TEXT);
CREATE TABLE DeviceType (TypeID INTEGER PRIMARY KEY, TypeName TEXT);
CREATE TABLE Device (DeviceID INTEGER PRIMARY KEY, DeviceTypeID INTEGER, AreaID INTEGER,
    DeviceName TEXT, DeviceDes TEXT, Enabled INTEGER, DeviceIndex INTEGER, State INTEGER, ImgIco TEXT);
-- StatusName is the state a command's value stands for (Dbclass.Cmd2Stats).
CREATE TABLE Commands (CommandID INTEGER PRIMARY KEY, DeviceID INTEGER, CommandTypeID INTEGER,
    CommandDisplayName TEXT, CommandValue INTEGER, ImgIco TEXT, StatusName TEXT);
CREATE TABLE Scene (SceneID INTEGER PRIMARY KEY, SceneName TEXT);
CREATE TABLE Detector (DetectorID INTEGER PRIMARY KEY, DetectorName TEXT);
CREATE TABLE ConfigureParameters (ParaName TEXT PRIMARY KEY, ParaValue TEXT);

INSERT INTO Area VALUES (1, 'Living room'), (2, 'Bedroom'), (3, 'Study');
INSERT INTO DeviceType VALUES (11, 'Lights'), (13, 'Dimmers'), (15, 'Colour lamps'), (21, 'Curtains'),
    (22, 'Sockets'), (41, 'TV remotes'), (42, 'Air conditioners'), (43, 'Set-top boxes');

INSERT INTO Device VALUES
    (1, 11, 1, 'Ceiling light', 'switch', 1, 1, 0, ''),
    (2, 13, 1, 'Reading lamp', 'dimmer', 1, 2, 0, ''),
    (3, 15, 2, 'Bedside lamp', 'colour lamp', 1, 1, 0, ''),
    (4, 21, 2, 'Curtain', 'curtain', 1, 2, 0, ''),
    (5, 22, 1, 'Wall socket', 'socket', 1, 3, 0, ''),
    (6, 41, 1, 'Television', 'TV remote', 1, 4, 0, 'image/tv.png'),
    (7, 42, 2, 'Air conditioner', 'air conditioner remote', 1, 3, 0, 'image/aircon.png'),
    (8, 43, 3, 'Set-top box', 'set-top box remote', 1, 1, 0, 'image/settopbox.png');

INSERT INTO Commands (DeviceID, CommandTypeID, CommandDisplayName, CommandValue, ImgIco, StatusName) VALUES
    (1, 1, 'On', 255, 'lamp_on.png', 'Light_Open'),
    (1, 2, 'Off', 0, 'lamp_off.png', 'Light_Close'),
    (2, 1, 'On', 255, 'lamp_on.png', 'Dimmer_Max'),
    (2, 3, 'Half', 128, 'lamp_on.png', 'Dimmer_8'),
    (2, 2, 'Off', 0, 'lamp_off.png', 'Dimmer_Min'),
    (3, 1, 'On', 255, 'lamp_on.png', 'Dimmer_Max'),
    (3, 2, 'Off', 0, 'lamp_off.png', 'Dimmer_Min'),
    (4, 20, 'Open', 1, 'curtain_open.png', 'Curtain_Open'),
    (4, 21, 'Stop', 2, 'curtain_stop.png', 'Curtain_Stop'),
    (4, 22, 'Close', 0, 'curtain_close.png', 'Curtain_Close'),
    (5, 1, 'On', 255, 'socket_on.png', 'Socket_Open'),
    (5, 2, 'Off', 0, 'socket_off.png', 'Socket_Close'),
    (6, 38, 'Standby', 1, 'key_standby.png', ''),
    (6, 30, 'Up', 2, 'key_up.png', ''),
    (6, 31, 'Down', 3, 'key_down.png', ''),
    (6, 33, 'Left', 4, 'key_left.png', ''),
    (6, 32, 'Right', 5, 'key_right.png', ''),
    (6, 34, 'OK', 6, 'key_ok.png', ''),
    (6, 37, 'Mute', 7, 'key_mute.png', ''),
    (6, 35, 'Vol +', 8, '', ''),
    (6, 36, 'Vol -', 9, '', ''),
    (6, 39, 'Menu', 10, '', ''),
    (7, 51, 'Off', 1, 'key_close.png', ''),
    (7, 50, 'Mute', 2, 'key_mute.png', ''),
    (7, 55, 'Up', 3, 'key_up.png', ''),
    (7, 54, 'Down', 4, 'key_down.png', ''),
    (7, 56, 'Left', 5, 'key_left.png', ''),
    (7, 57, 'Right', 6, 'key_right.png', ''),
    (7, 58, 'OK', 7, 'key_ok.png', ''),
    (7, 52, 'Cool', 8, '', ''),
    (7, 53, 'Heat', 9, '', ''),
    (8, 73, 'Standby', 1, 'key_standby.png', ''),
    (8, 76, 'Up', 2, 'key_up.png', ''),
    (8, 77, 'Down', 3, 'key_down.png', ''),
    (8, 74, 'Left', 4, 'key_left.png', ''),
    (8, 75, 'Right', 5, 'key_right.png', ''),
    (8, 71, 'OK', 6, 'key_ok.png', ''),
    (8, 72, 'Mute', 7, 'key_mute.png', ''),
    (8, 78, 'Guide', 8, '', '');

INSERT INTO Scene VALUES (1, 'Welcome home'), (2, 'Good night');
INSERT INTO Detector VALUES (1, 'Front door');
INSERT INTO ConfigureParameters VALUES ('FTP', ''), ('IsSavePassword', 'True'), ('IsAutoLogin', 'False'),
    ('IMEI', '860000000000001'), ('SkinImg', '');

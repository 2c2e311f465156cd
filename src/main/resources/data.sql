INSERT IGNORE INTO province (id, name) VALUES (-1, '未知');
INSERT IGNORE INTO city (id, name, code, provinceid) VALUES (-1, '未知', '', -1);
INSERT IGNORE INTO channel (id, `key`, name) VALUES (-1, 'UNKNOWN', '未知渠道');
INSERT IGNORE INTO channelitem (id, `key`, name) VALUES (-1, 'UNKNOWN', '未知子渠道');
INSERT IGNORE INTO savingplatform (id, name) VALUES (100, '神州付'), (101, '易宝'), (102, '神奇时代'), (103, '迅捷支付'), (104, '当乐'), (105, '宣治增值平台');
INSERT IGNORE INTO savingmedium (id, name, platform, costrate) VALUES (10000, '移动充值卡', 100, 0), (10001, '联通充值卡', 100, 0), (10002, '电信充值卡', 100, 0),
 (10100, '移动充值卡', 101, 0), (10101, '联通充值卡', 101, 0), (10102, '电信充值卡', 101, 0), (10103, '盛大卡', 101, 0), (10104, '征途卡', 101, 0), (10105, '骏网一卡通', 101, 0),
 (10200, '神奇时代卡', 102, 0),
 (10300, '移动充值卡', 103, 0), (10301, '联通充值卡', 103, 0), (10302, '电信充值卡', 103, 0), (10303, '盛大卡', 103, 0), (10304, '征途卡', 103, 0), (10305, '骏网一卡通', 103, 0),
 (10400, '移动充值卡', 104, 0), (10401, '联通充值卡', 104, 0), (10402, '电信充值卡', 104, 0), (10403, '盛大卡', 104, 0), (10404, '征途卡', 104, 0), (10405, '骏网一卡通', 104, 0), (10406, '神州付', 104, 0),
 (10500, '移动短信', 105, 0), (10501, '联通短信', 105, 0), (10502, '电信短信', 105, 0);
INSERT IGNORE INTO savingplatform (id, name) VALUES (110, 'Q库');
INSERT IGNORE INTO savingmedium (id, name, platform, costrate) VALUES (11000, 'Q币', 110, 0);
INSERT INTO channel (`key`, name) SELECT 'ODANL', '当乐' FROM DUAL WHERE NOT EXISTS (SELECT * FROM channel WHERE `key` = 'ODANL');
INSERT INTO channelitem (`key`, name) SELECT 'ODANL_1', '当乐' FROM DUAL WHERE NOT EXISTS (SELECT * FROM channelitem WHERE `key` = 'ODANL_1');

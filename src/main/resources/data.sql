INSERT IGNORE INTO province (id, name) VALUES (-1, '未知');
INSERT IGNORE INTO city (id, name, code, provinceid) VALUES (-1, '未知', '', -1);
INSERT IGNORE INTO channel (id, `key`, name) VALUES (-1, 'UNKNOWN', '未知渠道');
INSERT IGNORE INTO channelitem (id, `key`, name) VALUES (-1, 'UNKNOWN', '未知子渠道');
INSERT IGNORE INTO savingplatform (id, name) VALUES (110, 'Q库');
INSERT IGNORE INTO savingmedium (id, name, platform, costrate) VALUES (11000, 'Q币', 110, 0);

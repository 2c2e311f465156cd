INSERT IGNORE INTO province (id, name) VALUES (-1, '未知');
INSERT IGNORE INTO city (id, name, code, provinceid) VALUES (-1, '未知', '', -1);

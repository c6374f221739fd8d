-- Version 2: a later change to the project.
UPDATE res_attribute SET value = 'Latest News' WHERE template_id = 522 AND module_id = 39 AND attribute_id = 1;
DELETE FROM control;
INSERT INTO control (major_version, minor_version, data_version) VALUES (2, 0, 2);

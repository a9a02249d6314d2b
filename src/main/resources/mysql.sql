CREATE DATABASE IF NOT EXISTS test;
CREATE USER IF NOT EXISTS 'splservice'@'localhost' IDENTIFIED BY 'splservice';
GRANT SELECT ON test.* TO 'splservice'@'localhost';
USE test;
DROP TABLE IF EXISTS student;
CREATE TABLE student (name VARCHAR(20), age INT, grade INT, class VARCHAR(10));
INSERT INTO student VALUES ('Emily', 14, 8, 'A'), ('Jacob', 15, 9, 'B'), ('Olivia', 13, NULL, 'A');

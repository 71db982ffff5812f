-- Sample schemas for the generators' mains: bash scripts/mariadb.sh sql/sample-schemas.sql
SET NAMES utf8mb4;

CREATE DATABASE IF NOT EXISTS stuscore DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS stuscore.stu_score (
	id INT AUTO_INCREMENT PRIMARY KEY,
	stu_name VARCHAR(50) COMMENT '学生姓名',
	score INT,
	average DECIMAL(10,2),
	exam_time DATETIME,
	remark TEXT
);

CREATE DATABASE IF NOT EXISTS school DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS school.class_info (
	id INT AUTO_INCREMENT PRIMARY KEY,
	class_name VARCHAR(50) COMMENT '班级名称',
	student_count INT,
	fee DECIMAL(10,2),
	start_time DATETIME,
	remark TEXT
);

CREATE DATABASE IF NOT EXISTS zcgdc DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS zcgdc.asset_info (
	id INT AUTO_INCREMENT PRIMARY KEY,
	asset_name VARCHAR(100) COMMENT '资产名称',
	amount INT,
	price DECIMAL(12,2),
	buy_time DATETIME,
	remark TEXT
);

CREATE DATABASE IF NOT EXISTS gskq_jjr DEFAULT CHARACTER SET utf8mb4;
CREATE TABLE IF NOT EXISTS gskq_jjr.holiday_info (
	id INT AUTO_INCREMENT PRIMARY KEY,
	holiday_name VARCHAR(50) COMMENT '节假日名称',
	days INT,
	rate DECIMAL(5,2),
	begin_time DATETIME,
	remark TEXT
);

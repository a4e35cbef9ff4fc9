-- 数据库结构：MariaDB（连接时 sql_mode=ORACLE，服务器 lower_case_table_names=1）代替原 Oracle 库
create table if not exists common_system (
  sys_key varchar(100) primary key,
  sys_value varchar(1000)
);
create table if not exists common_permission (
  menu_number varchar(50) not null,
  role_number varchar(50) not null,
  simsearch varchar(1),
  simprint varchar(1),
  simexport varchar(1),
  simimport varchar(1),
  siminsert varchar(1),
  simupdate varchar(1),
  simdelete varchar(1),
  primary key (role_number, menu_number)
);
create table if not exists common_menu (
  menu_number varchar(50) primary key,
  menu_name varchar(100),
  menu_url varchar(500),
  menu_pre_number varchar(50),
  menu_order int
);
create table if not exists sys_menu (
  menuid varchar(50) primary key,
  menuname varchar(100),
  menuparentno varchar(50),
  menuorder int,
  isvisible int default 1
);
create table if not exists sys_button (
  buttonid varchar(50) primary key,
  menuno varchar(50),
  buttonname varchar(100)
);
create table if not exists cf_user (
  user_seq varchar(50) primary key,
  userid int,
  loginname varchar(100),
  loginpassword varchar(200),
  role_num varchar(50),
  user_type varchar(10),
  deptid int
);
create table if not exists cf_department (
  deptid int primary key,
  sid varchar(200)
);
create table if not exists common_loginlog (
  login_seq bigint primary key,
  user_seq varchar(50),
  login_ip varchar(50),
  login_datetime varchar(20),
  login_type varchar(50),
  login_count int
);
create table if not exists common_dolog (
  do_log_seq bigint primary key,
  user_seq varchar(50),
  do_log_ip varchar(50),
  do_datetime varchar(20),
  do_log_type varchar(50),
  do_content varchar(4000),
  do_log_infor varchar(4000),
  do_large_content longblob
);
create table if not exists cf_user_log (
  logid bigint primary key,
  userid int,
  userip varchar(50),
  funcid int,
  czlxid int,
  memo varchar(4000)
);
create table if not exists common_dic (
  id int primary key,
  name varchar(100),
  parentid int,
  flid int,
  delflag int default 0
);
create table if not exists tb_m_province (
  province_id varchar(20) primary key,
  province_name varchar(100)
);
create table if not exists tb_m_city (
  city_id varchar(20) primary key,
  city_name varchar(100),
  province_id varchar(20)
);
create table if not exists tb_m_area (
  area_id varchar(20) primary key,
  area_name varchar(100),
  city_id varchar(20)
);
-- 黑名单
create table if not exists hmd (
  hphm varchar(50),
  hplxid varchar(10)
);
-- GetNextTableID 的计数表：每个表的下一个主键
create table if not exists common_tableid (
  table_name varchar(100) primary key,
  next_id int not null
);

create sequence if not exists common_loginlog_seq;
create sequence if not exists common_dolog_seq;
create sequence if not exists s_cf_user_log_jl;

delimiter //
create or replace procedure GetNextTableID(in p_table varchar(100), out p_id int)
begin
  insert into common_tableid (table_name, next_id) values (lower(p_table), last_insert_id(1))
    on duplicate key update next_id = last_insert_id(next_id + 1);
  set p_id = last_insert_id();
end//
create or replace function empty_blob() returns longblob deterministic
return ''//
delimiter ;

#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when missing, starts it on 127.0.0.1:3306 with
# lower_case_table_names=1 (the stand-in for the Oracle server the SQL was written for),
# creates the database talsanex and its user, and loads src/main/resources/schema.sql.
# Safe to run again: a running server is reused and the schema only adds what is missing.
set -euo pipefail
cd "$(dirname "$0")/.."
DATA=${DB_DATA:-/var/tmp/talsanex-db}
CNF=$DATA.cnf
SOCK=$DATA.sock

if ! command -v mariadbd >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

cat > "$CNF" <<CNF
[mysqld]
datadir=$DATA
socket=$SOCK
pid-file=$DATA.pid
bind-address=127.0.0.1
port=3306
lower_case_table_names=1
character-set-server=utf8mb4
user=root
CNF

if [ ! -d "$DATA/mysql" ]; then
  mariadb-install-db --defaults-file="$CNF" --auth-root-authentication-method=socket >/dev/null
fi
if ! mariadb-admin --socket="$SOCK" ping >/dev/null 2>&1; then
  mariadbd --defaults-file="$CNF" >"$DATA.log" 2>&1 &
  for _ in $(seq 60); do
    mariadb-admin --socket="$SOCK" ping >/dev/null 2>&1 && break
    sleep 1
  done
fi

mariadb --socket="$SOCK" -u root <<SQL
create database if not exists talsanex character set utf8mb4;
create user if not exists 'talsanex'@'127.0.0.1' identified by 'talsanex';
create user if not exists 'talsanex'@'localhost' identified by 'talsanex';
grant all on talsanex.* to 'talsanex'@'127.0.0.1';
grant all on talsanex.* to 'talsanex'@'localhost';
SQL
mariadb --socket="$SOCK" -u root --default-character-set=utf8mb4 talsanex < src/main/resources/schema.sql
echo "MariaDB is up on 127.0.0.1:3306, database talsanex loaded"

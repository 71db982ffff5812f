#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when missing, starts it when not running, and creates
# the user named in src/main/resources/prop/database.properties.
# Usage: bash scripts/mariadb.sh [file.sql ...]   (each given SQL file is then loaded as root)
set -eu
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	[ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
	(mariadbd --user=mysql --datadir=/var/lib/mysql >/tmp/mariadbd.log 2>&1 &)
	for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
	mariadb-admin ping >/dev/null
fi
prop() { sed -n "s/^$1=//p" src/main/resources/prop/database.properties; }
mariadb -e "CREATE USER IF NOT EXISTS '$(prop username)'@'localhost' IDENTIFIED BY '$(prop password)';
GRANT ALL PRIVILEGES ON *.* TO '$(prop username)'@'localhost'; FLUSH PRIVILEGES;"
for f in "$@"; do mariadb < "$f"; done

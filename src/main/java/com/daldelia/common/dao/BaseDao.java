package com.daldelia.common.dao;

import com.daldelia.common.util.GenBaseDao;

/**
 * 数据库访问基类：连接、关闭与执行方法都来自GenBaseDao。
 */
public class BaseDao extends GenBaseDao {
}

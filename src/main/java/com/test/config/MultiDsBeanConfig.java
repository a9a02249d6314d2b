/*
 * Builds two Druid connection pools, each filled from its own property prefix (ds1 and ds2), and
 * one JdbcTemplate over each pool. The bean names spring_ds_Mysql and spring_ds_hsql are the names
 * that AppInitListener passes to SpringDBSessionFactory.
 */
package com.test.config;

import com.alibaba.druid.spring.boot.autoconfigure.DruidDataSourceBuilder;

import javax.sql.DataSource;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;

@Configuration
public class MultiDsBeanConfig {

    @Bean("spring_ds_Mysql")
    @ConfigurationProperties("spring.datasource.ds1")
    public DataSource datasourceMysql() {
        return DruidDataSourceBuilder.create().build();
    }

    @Bean("spring_ds_hsql")
    @ConfigurationProperties("spring.datasource.ds2")
    public DataSource spring_hsql() {
        return DruidDataSourceBuilder.create().build();
    }

    @Bean("jdbcTemplateMysql")
    public JdbcTemplate jdbcTemplateMysql() {
        // In a @Configuration class this call returns the container's singleton pool bean rather
        // than building a second pool, and the same holds for spring_hsql() below.
        return new JdbcTemplate(datasourceMysql());
    }
    @Bean("jdbcTemplateHsql")
    public JdbcTemplate jdbcTemplateHsql() {
        return new JdbcTemplate(spring_hsql());
    }
}

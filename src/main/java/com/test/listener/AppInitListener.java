/*
 * Once the application has started, registers the two DataSource beans from MultiDsBeanConfig with
 * SpringDBSessionFactory by bean name, each tagged with its database type. The names must match
 * the @Bean names exactly.
 */
package com.test.listener;

import com.scudata.common.DBTypes;
import com.scudata.common.SpringDBSessionFactory;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
public class AppInitListener implements ApplicationRunner{

	@Override
    public void run(ApplicationArguments args) throws Exception {
        SpringDBSessionFactory.create("spring_ds_hsql", DBTypes.HSQL);
        SpringDBSessionFactory.create("spring_ds_Mysql", DBTypes.MYSQL);
    }
}

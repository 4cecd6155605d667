lexer grammar ExampleLexer;

NUMBER : [0-9]+ ;
WORD   : [a-zA-Z]+ ;
COMMA  : ',' ;
WS     : ' '+ -> skip ;
